/*
 * Immutable description of an update dialog that BaseDisplay.show turns into an AlertDialog. An
 * empty size or description is left out of the message.
 */
package com.meizu.update.display;

/** What an update dialog shows: title, size line, description, button labels (null = no button) and their listener. */
public class DialogInfo {
    /**
     * One callback serves all buttons; the ButtonType tells which button was pressed or that the
     * dialog was cancelled.
     */
    public interface ButtonListener {
        void onClick(ButtonType type);
    }

    public final String title;
    public final String size;
    public final String desc;
    public final String positive;
    public final String negative;
    public final String neutral;
    public final ButtonListener listener;

    public DialogInfo(String title, String size, String desc, String positive, String negative, String neutral,
                      ButtonListener listener) {
        this.title = title;
        this.size = size;
        this.desc = desc;
        this.positive = positive;
        this.negative = negative;
        this.neutral = neutral;
        this.listener = listener;
    }
}
