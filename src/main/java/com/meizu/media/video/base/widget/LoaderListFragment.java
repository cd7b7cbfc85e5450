package com.meizu.media.video.base.widget;

import android.support.v4.app.Fragment;

import com.meizu.media.video.base.util.DimenHelper;

/** Base of the program detail list fragment: a support Fragment with the shared dimension helper (under both names its callers use). */
public abstract class LoaderListFragment extends Fragment {
    protected final DimenHelper dimenHelper = DimenHelper.getInstance();
    protected final DimenHelper resourceHelper = dimenHelper;
}
