/*
 * Sets the checked state of a list row's checkbox directly and returns true only when it did so,
 * so the caller can tell whether it must handle the check itself. It acts only in modal
 * multiple-choice mode, on a child with id android.R.id.checkbox that implements Checkable. It
 * does nothing when CommonUtils.isFlymeOS() is true and CommonUtil.isBeforeFlyme5() is false.
 */
package com.meizu.media.video.base.util;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Checkable;

import com.meizu.common.util.CommonUtils;
import com.meizu.common.widget.AnimCheckBox;

public class CheckBoxUtils {

    public static boolean setItemChecked(AbsListView absListView, View view, boolean checked) {
        if(view == null) {
            return false;
        }

        if (CommonUtils.isFlymeOS() && !CommonUtil.isBeforeFlyme5()) {
            return false;
        }

        if(absListView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
            View mCheckbox = view.findViewById(android.R.id.checkbox);
            if(mCheckbox != null && (mCheckbox instanceof Checkable)) {

                // Animation is switched on before setChecked so that the state change is animated.
                if(mCheckbox instanceof AnimCheckBox) {
                    ((AnimCheckBox)mCheckbox).setIsAnimation(true);
                }

                if(checked) {
                    ((Checkable)mCheckbox).setChecked(true);
                } else {
                    ((Checkable)mCheckbox).setChecked(false);
                }
                return true;
            }
        }

        return false;
    }
}
