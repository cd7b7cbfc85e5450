/*
 * Wraps one AdItem together with the request and response it came from and a flag recording
 * whether it has been shown. Only same-package code can create instances or attach the request and
 * response. Callers read the request ID, the exposure flag, a type code and an image drawable
 * whose form depends on the type. For progress-bar ads, getAdImage reads resources from
 * AdManager's stored context, so AdManager.init must run first.
 */
package com.tencent.ads;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdRequest;

import java.security.InvalidParameterException;

/**
 * 广告的渲染实例，一个广告对应一个实例，一次请求可能加载多个广告。每一个VideoAd都持有一份AdResponse的引用
 */
public class VideoAd {
	private AdItem adItem;
	private AdResponse adResponse;
	private AdRequest adRequest;
	private boolean isExposure;
	
	/*
	 * 保护init方法，禁止外部创建VideoAd
	 * */
	VideoAd(AdItem item) {
		if (item == null) {
			// A null item is rejected here, so the getters can use adItem without checks.
			throw new InvalidParameterException("Create an videoAd from a null adItem is invalid !");
		}
		adItem = item;
		// 引用Hack类，供patch注入使用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	AdItem getAdItem() {
		return adItem;
	}
	
	void setAdRequest(AdRequest request) {
		adRequest = request;
	}
	
	AdRequest getAdRequest() {
		return adRequest;
	}
	
	void setAdResponse(AdResponse response) {
		adResponse = response;
	}
	
	AdResponse getAdResponse() {
		return adResponse;
	}
	
	public String getRequestId() {
		// Null until a request is attached.
		return adRequest == null ? null : adRequest.getRequestId();
	}
	
	public boolean isExposure() {
		return isExposure;
	}
	
	public void setExposure(boolean sended) {
		isExposure = sended;
	}
	
	public Drawable getAdImage() {
		// Progress-bar ads get their image scaled to 32 dp wide and wrapped in a six-frame
		// fade-in; other types get the bitmap as it is.
		if (getAdType() == 11) {
			return genFadeAnimationDrawable(new BitmapDrawable(AdManager.getContext().getResources(),
					zoomBitmap(adItem.getAdImage(),Utils.dip2px(32))), 6);
		}
		return new BitmapDrawable(adItem.getAdImage());
	}
	
	public int getAdType() {
		// Maps the type string to 10 for video loading, 11 for progress bar, and 0 for anything
		// else, including a null type.
		String type = adItem.getType();
		if (AdParam.AD_TYPE_VIDEO_LOADING.equals(type)) {
			return 10;
		} else if (AdParam.AD_TYPE_PROGRESS_BAR.equals(type)) {
			return 11;
		} else {
			return 0;
		}
	}
	
	/**
	 * 生成透明度渐变的动画效果
	 * 
	 * @param src 图源
	 * @param animCount 动画内的渐变次数
	 * @return 渐变动画，src为空、animCount小于1或无ConstantState时为null
	 */
	private AnimationDrawable genFadeAnimationDrawable(Drawable src,
			int animCount) {
		if (src == null || animCount < 1) {
			return null;
		}
		Drawable.ConstantState cs = src.getConstantState();
		AnimationDrawable anim = null;
		if (cs != null) {
			anim = new AnimationDrawable();
			// 画布/遍历 次数
			int wheel = animCount;
			// 绘制间alpha步长
			double alphaStrip = wheel == 1 ? 0 : 255d / (wheel - 1);
			for (int i = 0; i < wheel; i++) {
				Drawable d = cs.newDrawable();
				// mutate gives each frame its own state, so setting one frame's alpha does not
				// change the others.
				d = d.mutate();
				// alpha从0开始逐帧递增
				d.setAlpha((int) Math.round(alphaStrip == 0 ? 255 : i
						* alphaStrip));
				// 首尾帧10ms，其他帧50ms
				anim.addFrame(d, i == 0 || i == wheel - 1 ? 10 : 50);
			}
			// Plays once and stays on the last, opaque frame.
			anim.setOneShot(true);
		}
		return anim;
	}
	
	/**
	 * 图片拉升至width宽度,等比缩放
	 * 
	 * @return 等比缩放后的图片
	 */
	private Bitmap zoomBitmap(Bitmap bitmap, int width) {
		if (bitmap == null)
			return null;
		Bitmap result = bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w != width) {
			Matrix matrix = new Matrix();
			// The same factor on both axes keeps the aspect ratio, e.g. a 64 x 20 bitmap scaled to
			// width 32 uses 0.5 and becomes 32 x 10.
			float scale = (float) width / w;
			matrix.postScale(scale, scale); // 长和宽放大缩小的比例
			result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
			// Storing the scaled bitmap back on the item means later calls find the width already
			// matching and return it unchanged.
			adItem.setAdImage(result);
		}
		return result;
	}
	
	@Override
	public String toString() {
		return adItem != null ? "oid:" + adItem.getOid() : super.toString();
	}
}
