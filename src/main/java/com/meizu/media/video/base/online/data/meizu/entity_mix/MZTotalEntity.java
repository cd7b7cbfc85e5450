/*
 * Wraps a server response as a status code, message and typed value, together with redirect, data
 * URL, gift-notice, CP id and user-point fields. Two setters do more than store their value.
 * setCpId copies the id into the shared ConstansBean.sCpBean. setPoint posts the point entity to a
 * static main-thread Handler. After a 500 ms delay that handler checks that the app is in the
 * foreground and that the point has an activity with both an icon URL and a title; if so, it loads
 * the icon at toast-image size and shows a short, centered ToastLayout toast with the title.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.CpBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ToastLayout;

/**
 * 美资接口统一返回实体
 * <p/>Title: MZTotalEntity.java
 */
public class MZTotalEntity<T> {

    /**
     * Shared by every instance and bound to the main looper, so the toast is always built and
     * shown on the UI thread, whatever thread calls setPoint.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // Checked when the message is handled, not when it is posted, so a point set while the
            // app was in the foreground shows nothing if the app moves to the background within
            // the 500 ms delay.
            if(CommonUtil.isAppForeground()){
               if(msg != null && msg.obj != null && msg.obj instanceof MZUserPointEntity){
                   final MZUserPointEntity userPointEntity = (MZUserPointEntity)msg.obj;
                   if(userPointEntity != null && userPointEntity.getActivity() != null){
                       final MZUserActivityEntity activityEntity = userPointEntity.getActivity();
                       if(activityEntity != null){
                           final String activityIcon = activityEntity.getActivityIcon();
                           final String activityTitle = activityEntity.getActivityTitle();
                           // Both the icon URL and the title must be non-empty; if either is
                           // missing, no image is loaded and no toast appears.
                           if(!StringUtils.isEmpty(activityIcon) && !StringUtils.isEmpty(activityTitle)){
                               int width = DimenHelper.getInstance().getDimen(R.dimen.vb_toast_layout_image_width);
                               int height = DimenHelper.getInstance().getDimen(R.dimen.vb_toast_layout_image_height);
                               // The bitmap is requested at the toast image's dimension size, and
                               // the toast is built only inside the callback, once the loader
                               // hands back a bitmap.
                               ImageLoader.loadBitmap(AppContextHolder.getContext(), activityIcon, width, height, new ImageLoader.BitmapCallback() {

                                   @Override
                                   public void getBitmap(Bitmap bitmap) {
                                       ToastLayout toastLayout = (ToastLayout)
                                               LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.vb_toast_layout,null);
                                       toastLayout.setBitmap(bitmap);
                                       toastLayout.setTitle(activityTitle);

                                       int marginTop = DimenHelper.getInstance().getDimen(R.dimen.vb_toast_layout_margin_top);
                                       Toast toast = new Toast(AppContextHolder.getContext());
                                       toast.setView(toastLayout);
                                       toast.setDuration(Toast.LENGTH_SHORT);
                                       // Centered, then shifted down by the margin-top dimension,
                                       // which is passed as the y offset.
                                       toast.setGravity(Gravity.CENTER, 0, marginTop);
                                       toast.show();
                                   }
                               });
                           }
                       }
                   }
               }
            }
        }
    };

    private int code;
    private String message;
    private T value;

    private MZComboActivityGiftNoticeEntity comboActivityGiftNotice;

    public MZComboActivityGiftNoticeEntity getComboActivityGiftNotice() {
        return comboActivityGiftNotice;
    }

    public void setComboActivityGiftNotice(MZComboActivityGiftNoticeEntity comboActivityGiftNotice) {
        this.comboActivityGiftNotice = comboActivityGiftNotice;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    private String redirect;

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
    /**
     * Defaults to 16 when no setter runs; only setCpId pushes a value into the shared CpBean, so
     * this default never reaches it.
     */
    private int cpId = 16;

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
        // Creates the shared CpBean lazily so the first setCpId call does not dereference null;
        // each later call overwrites r_cp, so the most recent call wins.
        if(ConstansBean.sCpBean == null){
            ConstansBean.sCpBean = new CpBean();
        }
        ConstansBean.sCpBean.setR_cp(cpId);
    }
    private String dataUrl;
    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
    private MZUserPointEntity point;

    public MZUserPointEntity getPoint() {
        return point;
    }

    public void setPoint(MZUserPointEntity point) {
        this.point = point;
        // A null point is stored but posts nothing; each non-null point posts its own message, so
        // setting points on several entities can queue several toasts.
        if(point != null){
            Message msg = new Message();
            msg.obj = point;
            mHandler.sendMessageDelayed(msg,500);
        }
    }
}
