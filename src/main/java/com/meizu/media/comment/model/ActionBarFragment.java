/*
 * Fragment base that, on creation, asks the hosting activity for its support action bar and, on a
 * Flyme ROM only, makes the split bar fit system windows. Subclasses reuse getActionBarCompat,
 * which yields null unless the host is an AppCompatActivity that has an action bar.
 */
package com.meizu.media.comment.model;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meizu.common.util.CommonUtils;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public class ActionBarFragment extends Fragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBarCompat();
        if (actionBar != null) {
            if (CommonUtils.isFlymeRom()) {
                actionBar.setSplitBarFitSystemWindows(true);
            }
        }
    }

    protected ActionBar getActionBarCompat() {
        ActionBar actionBar = null;
        if (getActivity() instanceof AppCompatActivity) {
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        return actionBar;
    }
}
