/*
 * Shows the share target picker for one video and sends the share to the chosen target. onCreate
 * marks the launch intent as an image send with extra picker options before the parent activity
 * sets up. It then reads the video details from extras and calls shareVideo, which builds the
 * share link, starts an asynchronous thumbnail load and reports the link. When a target is picked,
 * onShareItemClick hands it to onShareClick2, which either sends a web page message through the
 * WeChat SDK or starts the target with a plain-text intent, then finishes. The launch intent,
 * shareUrl and the static shareThumb are the state these steps share.
 */
package com.meizu.media.video.base.util;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.meizu.media.video.base.R;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.ConstantBusiness;
import com.meizu.media.video.base.online.data.RequestManagerBusiness;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.sharewidget.activity.ShareViewGroupActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

public class VideoShareActivity extends ShareViewGroupActivity{

    private Intent intent;
    /**
     * These are filled from the launch extras in onCreate and read again when a target is picked.
     */
    private String title, shareContent, imageUrl, channelType, aid, vid, cpSource, fromPage, linkUrl;
    /**
     * Static, so it holds the most recent thumbnail built by any instance's loader callback until
     * that is replaced.
     */
    private static Bitmap shareThumb;
    /**
     * Decoded from resources on first use and reused for every later thumbnail.
     */
    private static Bitmap fullscreenPlayIcon = null;
    private String shareUrl;
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * The base comes from a system property with a default; the five %s slots take media type, id,
     * cpSource, encoded source tags and redirect URL, in that order.
     */
    private static String shareUrlFormat = System.getProperty("video.share.base", "http://show.v.example") + "/video/h5/details?type=%s&id=%s&cpSource=%s&source=%s&autoplay=1&redirectUrl=%s";
    private IWXAPI wxApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("com.meizu.media.video.VideoShareActivity", "video onCreate() ");

        // These changes go on the launch intent before super.onCreate, so they are already present
        // when the parent picker sets up.
        getIntent().setAction(Intent.ACTION_SEND);
        getIntent().setType("image/*");
        getIntent().putExtra("IS_FORCE_KEEP", true);
        getIntent().putExtra("IS_HIDE_SUMMARY", true);
        getIntent().putExtra("CUSTOM_SHARE_CLICK", true);
        super.onCreate(savedInstanceState);
        // Registering lets a finishActivity event reach finish; onDestroy unregisters it.
        EventCast.getInstance().register(this);
        // The same intent object is later given a component and started, so the launch extras
        // travel with it.
        intent= getIntent();
        title = intent.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_TITLE");
        fromPage =  intent.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_FROME_PAGE");
        shareContent = intent.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_SHARE_CONTENT");
        imageUrl = intent.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_IMAGE_URL");
        channelType = intent.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_CHANNEL_TYPE");
        aid = intent.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_AID");
        vid = intent.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_VID");
        cpSource = intent.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_CP_SOURCE");
        linkUrl = intent.getStringExtra("com.meizu.media.video.VideoShareActivity.BUNDLE_KEY_LINK_URL");
        shareVideo(title, shareContent, imageUrl, channelType, aid, vid, cpSource,fromPage,linkUrl);
    }

    public void shareVideo(String title, String shareContent, String imageUrl, String channelType, String aid, String vid, String cpSource, String fromPage, String linkUrl){
        String mediaType = ConstantBusiness.MediaTypeContant.getMediaType(RequestManagerBusiness.SourceType.MZ_MIX,channelType);
        // For channel type "1", the aid is used as the id in the link.
        if (CommonUtil.isEqualOrBothEmpty(channelType,"1")) {
            vid = aid;
        }
        String tags = fromPage;
        String encodedTags = null;
        try {
            // On an exception, encodedTags stays null and is still formatted into the link below.
            tags = CommonUtil.joinNonEmpty("视频分享", fromPage);
            encodedTags = URLEncoder.encode(tags, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareUrl = CommonUtil.format2(shareUrlFormat, mediaType, vid, cpSource, encodedTags, linkUrl);
        // The bitmap arrives later in a callback, so shareUrl is ready before it, while shareThumb
        // is set only once the load finishes.
        ImageLoader.loadBitmap(this, imageUrl, 250, 250, new ImageLoader.BitmapCallback() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                // 在封面中央叠加播放图标作为分享缩略图
                Bitmap thumb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                if (fullscreenPlayIcon == null) {
                    fullscreenPlayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.fullscreen_play);
                }
                Canvas canvas = new Canvas(thumb);
                Matrix matrix = new Matrix();
                canvas.drawBitmap(bitmap, matrix, null);
                if (fullscreenPlayIcon != null) {
                    // Integer division centres the icon: for a 250x250 cover and a 60x60 icon, it
                    // is drawn at (95, 95).
                    canvas.drawBitmap(fullscreenPlayIcon, (bitmap.getWidth() - fullscreenPlayIcon.getWidth()) / 2,
                            (bitmap.getHeight() - fullscreenPlayIcon.getHeight()) / 2, null);
                }
                canvas.save();
                canvas.restore();
                shareThumb = thumb;
            }
        });
        // The report uses the unencoded tags, not the URL-encoded form put in the link.
        StatsProxy.getInstance().reportTag(getApplicationContext(), shareUrl, tags);
    }

    public void onShareClick2(ResolveInfo ri, View view, int pos, long id) {
        Log.d("com.meizu.media.video.VideoShareActivity", "onShareClick() called with: " + "ri = [" + ri + "], view = [" + view + "], pos = [" + pos + "], id = [" + id + "]");
        if (ri != null) {
            // Pointing the launch intent at the picked activity also supplies the component that
            // the WeChat branch reads below.
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
            if(ri.activityInfo.packageName.equals("com.tencent.mm")) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = shareContent;
                // shareThumb holds whatever the loader callback last stored, or null if none has
                // run yet.
                msg.setThumbImage(shareThumb);
                //新建Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                //以当前时间作为transaction标识
                req.transaction = String.valueOf(System.currentTimeMillis());
                //设置msg
                req.message = msg;
                //获取微信点击的是分享到好友还是朋友圈，并设置
                String className = intent.getComponent().getClassName();
                PlayerOutData.getInstance().setDiscover(true);
                if (className != null) {
                    if (className.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (className.equals("com.tencent.mm.ui.tools.AddFavoriteUI")) {
                        req.scene = SendMessageToWX.Req.WXSceneFavorite;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                }
                // Created once per activity and released in onDestroy.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
                    // 将应用的appId注册到微信
                    wxApi.registerApp(WX_APP_ID);
                }
                //发送
                wxApi.sendReq(req);
            } else {
                if (ri.activityInfo.name.contains("BluetoothOppLauncherActivity")){
                    PlayerOutData.getInstance().setDiscover(true);
                }
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, shareContent);
                intent.putExtra(Intent.EXTRA_TEXT, shareContent+ " " +shareUrl+ "\r\n 来自示例视频");
                startActivity(intent);
            }
            // Runs after either branch, so the picker closes once a target has been handled.
            finish();
        }
    }

    @Override
    @Receiver(tag = "finishActivity")
    public void finish() {
        super.finish();
        // Zero resource ids turn off the closing animation; the annotation also lets a
        // finishActivity event call this method.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }
        EventCast.getInstance().unregister(this);
        PlayerOutData.getInstance().setVipFree(false);
        super.onDestroy();
    }

    @Override
    public void onShareItemClick(Intent share, ResolveInfo ri, View view, int pos, long id) {
        // The parent's handling runs first, then the custom handling; the share intent passed in
        // is not used here.
        super.onShareItemClick(share, ri, view, pos, id);
        onShareClick2(ri, view, pos, id);
    }

    @Override
    public boolean isAllowedTarget(ResolveInfo ri) {
        boolean allowed = true;
        String processName = ri.activityInfo.processName;
        String className = ri.activityInfo.name;
        // Four process names and one activity class name are excluded outright; every other target
        // is left to the parent's rule.
        if (com.meizu.media.utilslibrary.StringUtils.equals(processName,"com.taobao.taobao") ||
                com.meizu.media.utilslibrary.StringUtils.equals(processName, "com.jingdong.app.mall") ||
                com.meizu.media.utilslibrary.StringUtils.equals(processName, "com.ss.android.ugc.aweme") ||
                com.meizu.media.utilslibrary.StringUtils.equals(processName,"com.tmall.wireless") ||
                com.meizu.media.utilslibrary.StringUtils.equals(className,"cooperation.qlink.QlinkShareJumpActivity") ) {
            allowed = false;
        } else {
            allowed = super.isAllowedTarget(ri);
        }
        return allowed;
    }
}
