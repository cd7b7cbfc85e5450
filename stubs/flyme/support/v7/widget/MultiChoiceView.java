// Stand-in for the Flyme support library (flyme.support.v7.widget.MultiChoiceView): the action-mode bar of a
// multiple choice list: a close item, a title and a select-all item in a row.
package flyme.support.v7.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MultiChoiceView extends LinearLayout {
    private final TextView closeItem;
    private final TextView title;
    private final TextView selectAll;

    public MultiChoiceView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        closeItem = new TextView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        selectAll = new TextView(context);
        addView(closeItem);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(selectAll);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public View getCloseItemView() {
        return closeItem;
    }

    public View getSelectAllView() {
        return selectAll;
    }

    public void setOnCloseItemClickListener(View.OnClickListener listener) {
        closeItem.setOnClickListener(listener);
    }

    public void setOnSelectAllItemClickListener(View.OnClickListener listener) {
        selectAll.setOnClickListener(listener);
    }
}
