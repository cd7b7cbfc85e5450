/*
 * Singleton that prepares and starts a video share. share() stores the id and subtitle and builds
 * the share URL from a format template. It then starts an asynchronous load of the cover at
 * 250x250 and draws a centred play icon over it. Finally it reports the share to stats and opens
 * the share chooser with some components filtered out. The results live in instance fields read
 * back through the getters. Because the image loads asynchronously, getShareBitmap can still
 * return null or the previous share's image right after the chooser opens.
 */
package com.meizu.media.video.base.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.receiver.ShareIntentSender;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.share.ShareActivityStarter;
import com.meizu.share.activity.ChooserActivity;

import java.net.URLEncoder;

public class ShareHelper {

    public static String wxAppId = "YOUR_WECHAT_APP_ID";//微信应用id
    /**
     * The base comes from the system property "video.share.base", with a built-in default. The
     * five %s slots are filled in order with media type, video id, cp source, encoded title and
     * redirect URL.
     */
    private static String SHARE_URL_FORMAT = System.getProperty("video.share.base", "http://share.video.example") + "/video/h5/details?type=%s&id=%s&cpSource=%s&source=%s&autoplay=1&redirectUrl=%s";
    private static ShareHelper instance;
    private Bitmap shareBitmap;//分享的图片
    private String shareUrl;//分享的地址
    private String shareId;//视频ID
    private String shareSubtitle;//分享视频副标题
    private Bitmap overlayBitmap = null;

    /**
     * Synchronized lazy creation, so concurrent first calls get the same single instance.
     */
    public static synchronized ShareHelper getInstance() {
        if(instance == null){
            instance = new ShareHelper();
        }
        return instance;
    }

    private ShareHelper(){
    }

    public void share(final Context context, String shareId, String shareSubtitle, String imageUrl, String mediaType, String seriesId, String videoId, String cpSource, String videoName, String redirUrl) {
        this.shareSubtitle = shareSubtitle;
        this.shareId = shareId;

        String mediaTypeStr = ConstantBusiness.MediaTypeContant.getMediaType(RequestManagerBusiness.SourceType.MZ_MIX,mediaType);
        // For media type "1" the series id is shared in place of the video id.
        if (CommonUtil.isEqualOrBothEmpty(mediaType,"1")) {
            videoId = seriesId;
        }
        String shareTitle = videoName;
        String encodedTitle = null;
        try {
            // The title is the "视频分享" prefix joined with the video name, URL-encoded as UTF-8 for
            // the query string. If this throws, encodedTitle stays null and is passed to the
            // format as it is.
            shareTitle = CommonUtil.joinNonEmpty(new Object[]{"视频分享",videoName});
            encodedTitle = URLEncoder.encode(shareTitle, "UTF-8");//UTF-8编码；
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.shareUrl = CommonUtil.format2(SHARE_URL_FORMAT, new Object[]{mediaTypeStr, videoId, cpSource, encodedTitle, redirUrl});//分享的地址
        // The callback can run after startChooser has already returned, so shareBitmap is set
        // later than the chooser opens.
        ImageLoader.loadBitmap(context.getApplicationContext(), imageUrl, 250, 250, new ImageLoader.BitmapCallback() {
            @Override
            public void getBitmap(final Bitmap sourceBitmap) {
                // The copy has the source's size and config. The overlay icon is decoded once and
                // cached in overlayBitmap for later shares.
                Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                if (overlayBitmap == null) {
                    overlayBitmap = BitmapFactory.decodeResource(context.getResources(), AppResources.drawable2.fullscreen_play);
                }
                Canvas canvas = new Canvas(result);
                canvas.drawBitmap(sourceBitmap, new Matrix(), null);
                if (overlayBitmap != null) {
                    // Integer centring: a 250x250 cover with a 60x60 icon draws the icon at left
                    // 95 and top 95.
                    canvas.drawBitmap(overlayBitmap, (sourceBitmap.getWidth() - overlayBitmap.getWidth()) / 2, (sourceBitmap.getHeight() - overlayBitmap.getHeight()) / 2, null);
                }
                canvas.save();
                canvas.restore();
                shareBitmap = result;
            }
        });
        StatsProxy.getInstance().reportTag(context, shareUrl, shareTitle);
        startChooser(context);
    }

    /**
     * 过滤某些包名。
     */
    private ComponentName[] getFilteredComponents() {
        // 过滤某些不需要的组件
        return new ComponentName[]{
                new ComponentName("com.taobao.taobao", "com.etao.feimagesearch.IrpActivity"),
                new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.open.InterfaceActivity"),
                new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.splash.ShareScanQRDispenseActivity"),
                new ComponentName("com.tmall.wireless", "com.tmall.wireless.splash.TMSplashActivity"),
                new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity"),
                new ComponentName("com.tencent.mobileqq", "cooperation.qlink.QlinkShareJumpActivity")
        };
    }

    /**
     * 启动分享
     */
    private void startChooser(Context context) {
        if (context != null) {
            Intent chooseIntent = new Intent(context, ChooserActivity.class);
            chooseIntent.setType("image/*");
            chooseIntent.setAction(Intent.ACTION_SEND);
            chooseIntent.putExtra("IS_FORCE_KEEP", true);
            // 设置是否隐藏“预览”
            chooseIntent.putExtra("IS_HIDE_SUMMARY", true);

            // The broadcast to ShareIntentSender is sent through this IntentSender when the
            // starter reports a choice. FLAG_UPDATE_CURRENT with request code 0 reuses one
            // PendingIntent across shares, and FLAG_MUTABLE lets the sender add extras.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                    0, new Intent(context, ShareIntentSender.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            IntentSender intentSender = contentIntent.getIntentSender();
            // The six components from getFilteredComponents are passed so that the starter leaves
            // them out of the chooser.
            new ShareActivityStarter.Builder()
                    .setIntentSender(intentSender)
                    .setFilteredComponents(getFilteredComponents())
                    .build()
                    .start(context, chooseIntent);
        }
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareSubtitle() {
        return shareSubtitle;
    }

    public String getShareId() {
        return shareId;
    }
}
