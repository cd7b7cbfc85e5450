/*
 * Pull-to-refresh container that inflates a header holding a Lottie loading view and a label, and
 * installs it as the header of the base PtrFrameLayout. The loading view reports byte status codes
 * through OnRefreshStateListener. This layout maps codes 2, 3 and 5 to the pull, refreshing and
 * loading texts given by setRefreshText. On code 5 it also fires one haptic pulse per pull when
 * the system flag allows it. The refresh handler forwards to whichever pullListener is set when it
 * runs, so the listener may be set after construction. Until setRefreshText is called, the label
 * receives null text.
 */
package com.meizu.media.video.base.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.customview.lottie.VideoLoadingView;
import com.meizu.ptrpullrefreshlayout.PtrFrameLayout;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import java.lang.reflect.Field;

public class VideoPtrPullRefreshLayout extends PtrFrameLayout {

    private View headerView;// 头部背景View
    private TextView refreshTextView2;
    private VideoLoadingView loadingView;
    private String pullText, loadingText, refreshingText;

    private com.meizu.ptrpullrefreshlayout.a.a_2 pullListener = null;

    public VideoPtrPullRefreshLayout(Context context) {
        this(context, null);
    }

    public VideoPtrPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPtrPullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * Limits the pulse to one per pull: status 2 clears it, and it is set after the pulse on
     * status 5, so repeated status 5 reports within one pull vibrate once.
     */
    private boolean hapticFired = false;
    /**
     * Cached reflective field; it stays null while the lookup fails, so a missing class is looked
     * up again on every call.
     */
    private Field hapticMotorField;

    /**
     * Reads a static boolean from a platform class by reflection; any exception, such as an absent
     * class or field, yields false.
     */
    private boolean hasHapticMotor () {
        boolean haptic = false;
        try {
            if (hapticMotorField == null) {
                Class<?> clazz = Class.forName("flyme.config.FlymeFeature");
                hapticMotorField = clazz.getDeclaredField("SHELL_HAPTICFEEDBACK_MOTOR");
            }
            haptic = hapticMotorField.getBoolean(null);
        } catch (Exception e) {
            // do nothing
        }
        return haptic;
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setHeaderView below is what attaches it to this layout.
        View header = inflater.inflate(AppResources.LayoutRes2.vb_ptrpullrefresh_headview, null);
        headerView = header;
        loadingView = (VideoLoadingView) header.findViewById(AppResources.IdRes2.videoloadingview_id);
        refreshTextView2 = (TextView) header.findViewById(AppResources.IdRes2.videoloadingtv_id);

        loadingView.setOnRefreshStateListener(new VideoLoadingView.OnRefreshStateListener() {
            @Override
            public void onStateChanged(byte state) {
                // Codes arrive after VideoLoadingView's own rewrite of 2 to 5, so within one
                // gesture the label can switch between the pull and loading texts.
                if (state == 2) {//正在拉得状态
                    refreshTextView2.setText(pullText);
                    hapticFired = false;
                }else if (state == 3) {//松手的状态
                    refreshTextView2.setText(refreshingText);
                }else if (state == 5) {
                    refreshTextView2.setText(loadingText);
                    // vibrate only once per pull
                    if (!hapticFired && hasHapticMotor()){
                        performHapticFeedback(21020);
                        hapticFired = true;
                    }
                }
            }

        });
        a(true);
        setKeepHeaderWhenRefresh(true);
        setHeaderView(header);
        a(this.loadingView);
        // The handler reads pullListener when it is invoked rather than capturing it, so a
        // listener set later still receives the call; with none set, the call is dropped.
        setPtrHandler(new com.meizu.ptrpullrefreshlayout.a_2() {

            @Override
            public void a(PtrFrameLayout frame) {
                if (pullListener != null) {
                    pullListener.a();
                }
            }
        });

    }

    /**
     * Null is ignored, so a listener once set cannot be cleared here; setOnPullRefreshListener
     * writes the same field under the same rule.
     */
    public void setPullGetDataListener(com.meizu.ptrpullrefreshlayout.a.a_2 pullListener) {
        if (pullListener != null) {
            this.pullListener = pullListener;
        }
    }

    public void setOnPullRefreshListener(com.meizu.ptrpullrefreshlayout.a.a_2 listener) {
        if (listener != null) {
            pullListener = listener;
        }
    }

    /**
     * 设置头部背景View 的偏移量
     * 
     * @param offset
     *            the y position of the header view
     */
    public void setOffset(int offset) {
        // setY places the header at an absolute Y within its parent, not at an offset added to its
        // layout position.
        headerView.setY(offset);
    }

    /**
     * get current offset
     * 
     * @return
     */
    public int getOffset() {
        // getY is a float, so fractional positions are truncated, e.g. 12.7 returns 12.
        return (int) headerView.getY();
    }

    public boolean getRefreshState() {
        return c();
    }

    /**
     * Reports this view to accessibility services as a PtrPullRefreshLayout.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(PtrPullRefreshLayout.class.getName());
    }

    /**
     * The texts are only stored here; the label shows a new text at the next status change, not
     * immediately.
     */
    public void setRefreshText(String pull, String loading, String refreshing) {
        this.pullText = pull;
        this.loadingText = loading;
        this.refreshingText = refreshing;
    }

}
