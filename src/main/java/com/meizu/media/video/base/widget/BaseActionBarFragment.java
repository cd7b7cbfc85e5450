/*
 * Common base for fragments hosted in a Flyme AppCompat activity. onAttach, which the fragment
 * lifecycle runs before onCreate, records a VideoBaseActivity host and hands it this fragment's
 * id. onCreate then adjusts the support action bar on Flyme ROMs, and subclasses reach the bar
 * through getActionBarCompat.
 */
package com.meizu.media.video.base.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meizu.common.util.CommonUtils;
import com.meizu.media.video.base.VideoBaseActivity;
import com.meizu.media.video.base.util.function.FunctionRegistry;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public abstract class BaseActionBarFragment extends Fragment {
    /**
     * Stays null when the host is not a VideoBaseActivity, so subclasses have to check it before
     * use.
     */
    protected VideoBaseActivity activity;
    /**
     * Only stored by setCallback for subclasses to use; nothing in this class reads it.
     */
    protected FunctionRegistry callback;

    public void setCallback(FunctionRegistry callback){
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBarCompat();
        if(actionBar!=null&&CommonUtils.isFlymeRom()) {
            actionBar.setSplitBarFitSystemWindows(true);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof VideoBaseActivity){
            this.activity = (VideoBaseActivity) activity;
            // getId() is the id this fragment was added under, either a layout id or a container
            // view id.
            this.activity.setFunctionsForFragment(getId());
        }
    }

    /**
     * 返回true: fragment处理了BackPress
     * 返回false: fragment没有处理或不处理BackPress，继续交由activity处理
     */
    public boolean isBackPressHandled() {
        return false;
    }

    /**
     * Returns null when the host is not a Flyme AppCompatActivity or has no support action bar,
     * which is why onCreate tests for null.
     */
    protected ActionBar getActionBarCompat() {
        return (getActivity() instanceof AppCompatActivity) ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

}
