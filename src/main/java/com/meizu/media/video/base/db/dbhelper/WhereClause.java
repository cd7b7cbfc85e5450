/*
 * A mutable pair of a selection and its arguments. Under SQLite rules, each ? in the selection
 * takes the next entry of the array, in order. The array is stored by reference, not copied.
 */
package com.meizu.media.video.base.db.dbhelper;

/** A selection with its arguments, built by the history and favourites stores. */
public class WhereClause {
    private String selection;
    private String[] selectionArgs;

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }
}
