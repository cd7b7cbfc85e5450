// Stand-in for the Flyme pull-to-refresh library (com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout): the pull
// frame with a ready-made header, a line of text that says "pull", "release" or "refreshing".
package com.meizu.ptrpullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrPullRefreshLayout extends PtrFrameLayout implements c_2 {
    private final TextView headerText;
    private String pullText = "";
    private String releaseText = "";
    private String refreshingText = "";
    private com.meizu.ptrpullrefreshlayout.a.a_2 listener;

    public PtrPullRefreshLayout(Context context) {
        this(context, null);
    }

    public PtrPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrPullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        headerText.setPadding(0, pad, 0, pad);
        setHeaderView(headerText);
        setKeepHeaderWhenRefresh(true);
        a((c_2) this);
        setPtrHandler(new a_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    public void setRefreshText(String pull, String release, String refreshing) {
        pullText = pull;
        releaseText = release;
        refreshingText = refreshing;
    }

    public void setRingColor(int color) {
        headerText.setTextColor(color);
    }

    public void setOnPullRefreshListener(com.meizu.ptrpullrefreshlayout.a.a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        headerText.setText(pullText);
    }

    @Override
    public void b(PtrFrameLayout frame) {
        headerText.setText(pullText);
    }

    @Override
    public void c(PtrFrameLayout frame) {
        headerText.setText(refreshingText);
    }

    @Override
    public void d(PtrFrameLayout frame) {
    }

    @Override
    public void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.meizu.ptrpullrefreshlayout.c.a_2 indicator) {
        if (status == PTR_STATUS_PREPARE) {
            headerText.setText(indicator.o() ? releaseText : pullText);
        }
    }
}
