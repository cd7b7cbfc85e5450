/*
 * Builds and caches one player controller per play type: type 1 yields a float-window controller,
 * 3 a full online controller and 5 a feed-page controller, and any other value yields null. The
 * three controllers are held in static fields, so every factory instance shares them. release
 * hides each cached controller's ad view and then clears all three, so the next create call builds
 * fresh ones.
 */
package com.meizu.media.video.tencent.player.controller;

import android.app.Activity;
import android.util.Log;

import com.meizu.media.video.base.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.base.player.absmethod.PlayerControlBase;
import com.meizu.media.video.tencent.feedpage.ui.videofeedpage.FeedpagePlayerController;
import com.meizu.media.video.tencent.player.ui.OnlineFloatPlayerControll;
import com.meizu.media.video.tencent.player.ui.OnlineFullPlayerControll;

public class ControllerFactory {
	
	/**
	 * Static caches: once one is set, later create calls return that same object and ignore the
	 * activity, manager and layout they are given, until release clears it.
	 */
	private static BaseControllerLayout onlineController;
	private static FeedpagePlayerController feedpageController;
	private static OnlineFloatPlayerControll floatController;
	
	public BaseControllerLayout createController(Activity activity, PlayerControlBase layout, OnlineVideoPlayer player, ControllerManager manager, int playType) {
		BaseControllerLayout layoutResult = null;
		switch (playType) {
		case 1:
			layoutResult = createFloatController(activity, layout, manager);
			break;
		case 3:
			layoutResult = createOnlineController(activity, manager, layout);
			break;
		case 5:
			layoutResult = createFeedpageController(activity, manager, layout);
			break;
		default:
			break;
		}
		return layoutResult;
	}
	
	/**
	 * Ad views are hidden first, while the references still exist; because the fields are static,
	 * clearing them empties the cache for every factory instance.
	 */
	public void release(){
	    if(onlineController!=null){
	        onlineController.hideAdView();
	    }
	    if(floatController!=null){
	        floatController.hideAdView();
	    }
	    if(feedpageController!=null){
	        feedpageController.hideAdView();
	    }
		this.feedpageController=null;
		this.floatController=null;
		this.onlineController=null;
	}

	/**
	 * 悬浮窗
	 */
	private BaseControllerLayout createFloatController(Activity activity,
			PlayerControlBase layout, ControllerManager manager) {
		Log.d("ControllerFactory", "video createFloatController");
		// Only the first call after construction or release builds the controller; the argument
		// order here differs from the other two builders because the controller constructors
		// differ.
		if(floatController==null){
			floatController =new OnlineFloatPlayerControll(activity, layout, manager);
		}
		return floatController;
	}

	/**
	 * 普通在线视频界面
	 */
	private BaseControllerLayout createOnlineController(Activity activity,
			ControllerManager manager, PlayerControlBase layout) {
		Log.d("ControllerFactory", "video createOnLineController");
		if(onlineController==null){
			onlineController =new OnlineFullPlayerControll(activity, manager, layout);
		}
		return onlineController;
	}
	
	/**
	 * feedpage视频界面
	 */
	private BaseControllerLayout createFeedpageController(Activity activity,
			ControllerManager manager, PlayerControlBase layout) {
		Log.d("ControllerFactory", "video createFeedpagePlayerController");
		if(feedpageController==null){
			feedpageController =new FeedpagePlayerController(activity, manager, layout);
		}
		
		return feedpageController;
	}
	

}
