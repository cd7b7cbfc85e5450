/*
 * Turns a parsed XML list of named drawables into background choices: create parses the XML once,
 * and each entry builds a new drawable on demand through createDrawable.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One named background of a background set: an XML resource of &lt;item name=".." drawable=".."/&gt;
 * rows (parsed by DrawableItem).
 */
public class CommentBackground {
    public final String key;
    private final DrawableItem item;

    private CommentBackground(DrawableItem item) {
        // Taken from the item's name, so callers can find a background by the name written in the
        // XML.
        this.key = item.name;
        this.item = item;
    }

    /**
     * Gives one entry per parsed item, in parse order.
     */
    public static ArrayList<CommentBackground> create(Resources resources, int xmlId) {
        ArrayList<CommentBackground> list = new ArrayList<>();
        for (DrawableItem item : DrawableItem.parseItems(resources, xmlId)) {
            list.add(new CommentBackground(item));
        }
        return list;
    }

    public Drawable createDrawable(Context context) {
        return item.getDrawable2(context);
    }
}
