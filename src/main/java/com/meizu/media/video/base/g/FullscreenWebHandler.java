/*
 * Implements a WebViewCallback that turns a page's request to show a custom view, such as video,
 * into a landscape, fullscreen overlay on the activity window, and undoes it on hide.
 * showCustomView forces landscape and turns on keep-screen-on and hardware acceleration when they
 * are missing, recording each flag it adds in savedWindowFlags. It then hides the WebView and
 * attaches the view to a black FrameLayout that is added once to the decor view. hideCustomView
 * reverses this: it requests portrait, turns fullscreen off, clears the recorded flags, removes
 * the view and tells the callback. setTitle shows the page title in the support action bar.
 */
package com.meizu.media.video.base.g;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.meizu.media.utilslibrary.StringUtils;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.HashSet;
import java.util.Set;

public class FullscreenWebHandler implements WebViewCallback{
	private static final String TAG = FullscreenWebHandler.class.getSimpleName();
    private Activity activity;
    private WebView webView;
    /**
     * Each entry pairs a window flag this handler turned on with its earlier value 0.
     * hideCustomView calls setFlags(second, first), that is setFlags(0, flag), which clears just
     * that bit. Being a set, it records a given flag only once across repeated shows.
     */
    private Set<Pair<Integer, Integer>> savedWindowFlags = null;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView = null;
    private ViewGroup customViewContainer = null;
    
    /**
     * Constructor
     * @param activity Parent activity
     * @param webView Managed web view
     */
    public FullscreenWebHandler(Activity activity, WebView webView){
        this.activity = activity;
        this.webView = webView;
        savedWindowFlags = new HashSet<Pair<Integer, Integer>>();
    }
    
	@Override
	public void showCustomView(View view,WebChromeClient.CustomViewCallback callback) {
		// Nothing changes for a missing or finishing activity, so no flags are recorded and no
		// view is stored.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// enter fullscreen
		this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Window window = this.activity.getWindow();
        // The flag is recorded only when it was off, so hiding clears it only if this handler set
        // it; an activity that already kept the screen on keeps it.
        if((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0){
            final Pair<Integer, Integer> keepScreenOnFlag = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.savedWindowFlags.add(keepScreenOnFlag);
        }
        
        setFullscreen(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0){
            final Pair<Integer, Integer> hardwareAccel = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            this.savedWindowFlags.add(hardwareAccel);
        }
        
        // A second show while one is active still applies orientation and flags, but it rejects
        // the new view by telling its callback the view is hidden; the current view and callback
        // remain.
        if(this.customView != null){
            // a custom view is already shown
            callback.onCustomViewHidden();
            return;
        }

        // hide the web view while the custom view is shown
        if(this.webView != null)
            this.webView.setVisibility(View.GONE);

        // The container is built and added to the decor view once, then reused and only toggled
        // between VISIBLE and GONE; the cast requires the decor view to be a FrameLayout.
        if(this.customViewContainer == null){
            final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            this.customViewContainer = new FrameLayout(this.activity);
            this.customViewContainer.setBackgroundColor(Color.BLACK);
            decorView.addView(this.customViewContainer);
        }
        this.customViewCallback = callback;
        this.customView = view;
        this.customViewContainer.addView(this.customView);
        this.customViewContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideCustomView() {
		 // Returns before touching orientation or flags when no view is shown, so a repeated hide
		 // does nothing.
		 if(this.customView == null)
	            return;
		 
		 // Portrait is requested on exit whatever orientation was in force before showCustomView.
		 if(activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
	            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        }
		 
		 setFullscreen(false);
		 
		 if(!this.savedWindowFlags.isEmpty()){
	            for(Pair<Integer, Integer> savedWindowFlag : this.savedWindowFlags){
	                this.activity.getWindow().setFlags(savedWindowFlag.second, savedWindowFlag.first);
	            }
	            // Emptying the set after restoring lets the next show record its flags afresh.
	            this.savedWindowFlags.clear();
	     }
		 this.customView.setVisibility(View.GONE);

        // Remove custom view from container and restore webView
        if(this.customViewContainer != null && this.customView != null)
            this.customViewContainer.removeView(this.customView);

        if(this.customViewContainer != null){
            this.customViewContainer.setVisibility(View.GONE);
        }
        // The WebView is told the view is gone only after the view has been detached from the
        // container.
        if(this.customViewCallback != null){
            this.customViewCallback.onCustomViewHidden();
        }
        this.customView = null;

        if(this.webView != null)
            this.webView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void setTitle(String title) {
		// An about:blank title is replaced by a fixed message saying the page could not be opened.
		// The title reaches the screen only when the activity is an AppCompatActivity that has a
		// support action bar.
		if(StringUtils.equals(title,"about:blank")) {
			title = "网页无法打开";
		}
		if (activity instanceof AppCompatActivity) {
			ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(title);
			}
		}
	}
	
	/**
	 * FLAG_FULLSCREEN is changed through the layout attributes and FLAG_LAYOUT_NO_LIMITS through
	 * add/clear; the two are set together and cleared together, and a null activity makes this a
	 * no-op.
	 */
	public void setFullscreen(boolean enabled){
		 if (activity != null) {
		        final Window window = activity.getWindow();
		        if (enabled) {
		            WindowManager.LayoutParams attrs = window.getAttributes();
		            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		            window.setAttributes(attrs);
		            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		        } else {
		            WindowManager.LayoutParams attrs = window.getAttributes();
		            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		            window.setAttributes(attrs);
		            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		        }
		    }
	}

}
