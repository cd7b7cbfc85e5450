// Stand-in for the Flyme common library (com.meizu.common.util.ListViewProxy): Flyme list extras set on a framework
// AbsListView; multi choice uses the framework's modal choice mode.
package com.meizu.common.util;

import android.widget.AbsListView;

public class ListViewProxy {
    private final AbsListView listView;
    private boolean dragSelection;

    public ListViewProxy(AbsListView listView) {
        this.listView = listView;
    }

    public void setEnabledMultiChoice() {
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
    }

    /** Flyme selects rows by dragging over the check boxes; the framework list has no such gesture. */
    public void setEnableDragSelection(boolean enable) {
        dragSelection = enable;
    }
}
