/*
 * Preference whose row holds a CommentPushNotifyView. The view is looked up each time the row is
 * created, linked back to this preference, given a source and brought to the stored checked state.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.AppResources;

/**
 * Description: 用来处理评论推送方式的切换，包括开启和关闭
 */

public class CommentNotifyPreference extends Preference {
    private boolean checked;
    private CommentPushNotifyView notifyView;

    public CommentNotifyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        checked = false;
        initAttrs(attrs, 0);
    }

    public CommentNotifyPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        checked = false;
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // The layout must contain a CommentPushNotifyView under this id, because the next line
        // calls it without a null check.
        notifyView = (CommentPushNotifyView) view.findViewById(AppResources.IdRes2.setting_push_switch);
        notifyView.setPreference(this);
        setSource("3");
        // setChecked stores the value, so each newly created view starts from the last value set.
        setChecked(checked);
        Log.d("CommentNotify" , "createView , getNotifyView : " + notifyView.toString());
        return view;
    }

    /**
     * Calls made before onCreateView has run are stored and applied when the view is created.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if(notifyView != null){
            notifyView.setChecked(checked);
        }
    }

    /**
     * Unlike setChecked, the value is not stored, so a call made before onCreateView is dropped;
     * onCreateView passes its own source each time.
     */
    public void setSource(String source) {
        if(notifyView != null) {
            notifyView.setSource(source);
        }
    }
}
