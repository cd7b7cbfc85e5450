package com.meizu.media.video.base.online.ui.module;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.meizu.media.utilslibrary.StringUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.File;

public class WeexImageLoader implements IWXImgLoaderAdapter {
    @Override
    public void setImage(final String url, final ImageView imageView, WXImageQuality quality,
            final WXImageStrategy strategy) {
        // ImageView changes must happen on the UI thread, so the whole load is posted with no
        // delay.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views that have no layout params yet are skipped, and nothing is loaded for
                // them.
                if (imageView != null && imageView.getLayoutParams() != null) {
                    if (TextUtils.isEmpty(url)) {
                        imageView.setImageBitmap(null);
                    } else if (url.startsWith("file://")) {
                        Glide.with(WXEnvironment.getApplication()).load(new File(url.replace("file://", ""))).into(imageView);
                    } else {
                        String originUrl = url;
                        if(url.startsWith("//")){
                            originUrl = "http:"+url;
                        }

                        if(!TextUtils.isEmpty(strategy.placeHolder)){
                            // The placeholder bitmap is shown when ready and reported to the
                            // listener as a success for the requested URL.
                            final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    if(strategy.getImageListener() != null){
                                        strategy.getImageListener().onImageFinish(url, imageView, true, null);
                                    }
                                    imageView.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable placeholder) {
                                    super.onLoadFailed(placeholder);
                                    if(strategy.getImageListener() != null){
                                        strategy.getImageListener().onImageFinish(url, imageView, false, null);
                                    }
                                }
                            };

                            Glide.with(WXEnvironment.getApplication())
                                    .asBitmap()
                                    .load(Uri.parse(strategy.placeHolder))
                                    .into(target);
                            // the placeholder target is kept on the view under a key derived from the placeholder
                            int targetTag = 0x0300_0000 + (strategy.placeHolder.hashCode() & 0x00FF_FFFF);
                            // The same key is computed again when the main image succeeds, so that
                            // callback can find this target.
                            imageView.setTag(targetTag,target);
                        }
                        imageView.setTag(url);
                        Glide.with(WXEnvironment.getApplication())
                                .asBitmap()
                                .load(originUrl)
                                .into(new SimpleTarget<Bitmap>(){

                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                        if(!TextUtils.isEmpty(strategy.placeHolder)){
                                            int targetTag = 0x0300_0000 + (strategy.placeHolder.hashCode() & 0x00FF_FFFF);
                                            Target target = (Target) imageView.getTag(targetTag);
                                            if(target!=null){
                                                // Clearing the placeholder's request stops a
                                                // placeholder that is still loading from later
                                                // replacing the real image.
                                                target.getRequest().clear();
                                            }
                                        }

                                        // The listener is told about success before the URL check,
                                        // so it fires even when the bitmap is then not shown.
                                        if(strategy.getImageListener() != null){
                                            strategy.getImageListener().onImageFinish(url, imageView, true, null);
                                        }

                                        if(StringUtils.equals((String) imageView.getTag(),url)){
                                            imageView.setImageBitmap(bitmap);
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable placeholder) {
                                        // On failure only the listener is told; the view keeps any
                                        // placeholder already shown.
                                        super.onLoadFailed(placeholder);
                                        if(strategy.getImageListener()!=null){
                                            strategy.getImageListener().onImageFinish(url, imageView, false, null);
                                        }
                                    }
                                });
                    }
                }
            }
        }, 0);
    }



}
