/*
 * A clickable menu item that shows either a text title or an icon and opens a PopupMenu on click.
 * A click calls the MenuClickListener at once, then posts message 1 to a Handler with a 100 ms
 * delay. The handler shows the popup only if it has visible items and the context is an Activity
 * that is not finishing, and first repositions it through a reflective call. The popup comes from
 * inflateMenu or getPopup. The listener and layout setters apply only to a popup that already
 * exists, so they must be called after it is created.
 */
package com.meizu.media.video.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.meizu.media.video.base.R;
import com.meizu.media.video.base.util.ReflectInnerHelper;

public class VideoActionMenuItemView extends LinearLayout {
    private TextView titleView;
    private ImageView iconView2;
    private PopupMenu popupMenu;

    private final int menuType = 1;
    Handler handler ;
    public VideoActionMenuItemView(Context context) {
        super(context);
        // A no-argument Handler is bound to the looper of the thread running the constructor. It
        // reads the context field only when a message arrives, so that field being assigned below
        // is in time.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg != null){
                    switch (msg.what){
                        case 1:
                            if(popupMenu != null && popupMenu.getMenu().hasVisibleItems()) {
                                 adjustPopupPosition(true);
                                // Showing a popup for a finishing Activity is avoided by this
                                // check; any other context type never shows the popup.
                                if(VideoActionMenuItemView.this.context != null && VideoActionMenuItemView.this.context instanceof Activity &&!((Activity)VideoActionMenuItemView.this.context).isFinishing()){
                                    popupMenu.show();
                                }
                            }
                            break;
                    }
                }

            }
        };
        this.context = context;
        initView();
    }

    public VideoActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg != null){
                    switch (msg.what){
                        case 1:
                            if(popupMenu != null && popupMenu.getMenu().hasVisibleItems()) {
                                adjustPopupPosition(true);
                                if(VideoActionMenuItemView.this.context != null && VideoActionMenuItemView.this.context instanceof Activity &&!((Activity)VideoActionMenuItemView.this.context).isFinishing()){
                                    popupMenu.show();
                                }
                            }
                            break;
                    }
                }

            }
        };
        this.context = context;
        initView();
    }

    public VideoActionMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg != null){
                    switch (msg.what){
                        case 1:
                            if(popupMenu != null && popupMenu.getMenu().hasVisibleItems()) {
                                adjustPopupPosition(true);
                                if(VideoActionMenuItemView.this.context != null && VideoActionMenuItemView.this.context instanceof Activity &&!((Activity)VideoActionMenuItemView.this.context).isFinishing()){
                                    popupMenu.show();
                                }
                            }
                            break;
                    }
                }

            }
        };
        this.context = context;
        initView();
    }

    /**
     * Assigned in every constructor after the handler is built and before initView, which inflates
     * with it.
     */
    private Context context;

    private void initView() {
        // Inflating with this view as root attaches the layout's children to it.
        View inflaterView = LayoutInflater.from(context).inflate(R.layout.vb_download_action_menu_view, this);
        if (inflaterView == null) {
            Log.w("CustomItemView", "can not inflate the view");
            return;
        }
        setClickable(true);
        setGravity(Gravity.CENTER);
        titleView = (TextView) inflaterView.findViewById(R.id.menu_text);
        iconView2 = (ImageView) inflaterView.findViewById(R.id.menu_image);
        titleView.setActivated(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowListener != null) {
                    onShowListener.onMenuClick();
                }
                // Removing the pending message first means taps within 100 ms lead to a single
                // show.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,100);
            }
        });
    }

    /**
     * 设置图标并上将标题隐藏
     */
    public void setIcon(Drawable icon) {
        // The icon and title replace each other: each setter shows its own view and hides the
        // other.
        if (null != iconView2) {
            iconView2.setVisibility(VISIBLE);
            iconView2.setImageDrawable(icon);
        }
        if (null != titleView) {
            titleView.setVisibility(GONE);
        }
    }

    public void setTitle(CharSequence title) {
        if (null != titleView) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
        if (null != iconView2) {
            iconView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    /**
     * Each call makes a new popup, so listeners set on an earlier one are not carried over; set
     * them after this.
     */
    public void inflateMenu(int menuId) {
        popupMenu = new PopupMenu(context, this);
        popupMenu.getMenuInflater().inflate(menuId, popupMenu.getMenu());
    }

    public void dismissPopup() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    public void setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        if (popupMenu != null) {
            popupMenu.setOnMenuItemClickListener(listener);
        }
    }

    public void setOnDismissListener(PopupMenu.OnDismissListener listener) {
        if (popupMenu != null) {
            popupMenu.setOnDismissListener(listener);
        }
    }


    /**
     * Calls a method by name on the popup through ReflectInnerHelper; toTop is passed as its
     * boolean argument.
     */
    private void adjustPopupPosition(boolean toTop) {
        if (popupMenu != null) {
            ReflectInnerHelper.invokeMethod(popupMenu.getClass(),
                popupMenu,
                "adjustWindowPositionForMz",
                new Class[] { boolean.class },
                new Object[] { Boolean.valueOf(toTop) });
        }
    }

    /**
     * Creates an empty popup on first use, so callers can add items themselves instead of calling
     * inflateMenu.
     */
    public PopupMenu getPopup() {
        if(popupMenu==null){
            popupMenu = new PopupMenu(context, this);
         }

        return popupMenu;
    }
    public void setPopupCenterHorizontal(boolean centerInParent) {
        // 3：水平居中，0：默认
        int type = centerInParent ? 3 : 0;
        // Has no effect before a popup exists.
        if (popupMenu != null) {
            ReflectInnerHelper.invokeMethod(popupMenu.getClass(),
                popupMenu,
                "setPopupLayoutMode",
                new Class[] { int.class },
                new Object[] { Integer.valueOf(type)});
        }
    }

    /**
     * Called on every click, before the delayed popup show.
     */
    public interface MenuClickListener {
        void onMenuClick();
    }

    private MenuClickListener onShowListener;

    public void setOnShowListener(MenuClickListener listener) {
        this.onShowListener = listener;
    }
}
