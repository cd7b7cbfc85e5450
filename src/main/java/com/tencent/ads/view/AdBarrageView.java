/*
 * Builds the pill-shaped view for one barrage ad: a round icon with a small label over its corner,
 * a title of up to two lines, and an orange link text with an arrow. The constructors build all
 * children, so setData can fill the icon and title right after. setData also keeps the item, which
 * AdBarrageManager uses as the key to find its response and monitor. create wires clicks and
 * window attach and detach to the manager's static handlers, the same wiring makeAd adds by hand.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.common.patch.Hack;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.utility.Utils;

public class AdBarrageView extends LinearLayout {

    private AdItem data;
    private ImageView iconIv;
    private TextView descTv;
    private TextView moreTv;

    public AdBarrageView(Context context) {
        // Delegates to the two-argument constructor, which calls initView, so the children exist
        // before anything else runs.
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AdBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * Gives the same listener wiring as AdBarrageManager.makeAd, so views made either way report
     * alike.
     */
    public static AdBarrageView create(Context ctx, final AdItem data) {
        final AdBarrageView view = new AdBarrageView(ctx);
        view.setData(data);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBarrageManager.handlerAdClick(view);
            }
        });
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdBarrageManager.handlerAttach(view);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AdBarrageManager.handlerDetach(view);
            }
        });

        return view;
    }

    public void initView(){
        FrameLayout layout = new FrameLayout(getContext());
        // The icon sits in a 26 dp square frame with 2 dp margins on every side.
        int layoutSize = Utils.dip2px(26);
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(layoutSize, layoutSize);
        int m = Utils.dip2px(2);
        flp.setMargins(m, m, m, m);
        layout.setLayoutParams(flp);

        // MATCH_PARENT fills the frame, so the icon is 26 dp square and cropped from its centre.
        iconIv = new CircleImageView(getContext());
        iconIv.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        iconIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(iconIv);

        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        int color = Color.parseColor("#0d8bf4");
        tv.setBackgroundColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 5);
        FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added after the icon, the label is drawn on top of it in the frame's bottom-right
        // corner.
        flp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        tv.setLayoutParams(flp2);
        tv.setPadding(Utils.dip2px(2), 0, Utils.dip2px(2), 0);
        layout.addView(tv);
        tv.setText("广告");
        // Replaces the flat colour set above with a rounded drawable of the same colour.
        makeBgCorner(tv, Utils.dip2px(1), color);
        addView(layout);

        descTv = new TextView(getContext());
        descTv.setMaxLines(2);
        // Width 0 with weight 1 gives the title all space left beside the icon and link text.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.weight = 1;
        llp.leftMargin = Utils.dip2px(5);
        llp.rightMargin = m;
        llp.topMargin = Utils.dip2px(4);
        llp.bottomMargin = Utils.dip2px(4);
        descTv.setLayoutParams(llp);
        descTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        descTv.setTextColor(Color.BLACK);
        addView(descTv);

        moreTv = new TextView(getContext());
        moreTv.setText("详情");
        moreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        moreTv.setTextColor(Color.parseColor("#ff7700"));
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp2.setMargins(m, m, Utils.dip2px(7), m);
        // setCompoundDrawables uses the bounds as set, so without setBounds the arrow would have
        // zero size.
        Drawable arrow = Utils.drawableFromAssets("images/ad_arrow.png", Utils.sDensity / 2);
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        moreTv.setLayoutParams(llp2);
        moreTv.setCompoundDrawables(null, null, arrow, null);
        moreTv.setCompoundDrawablePadding(2);
        addView(moreTv);

        setGravity(Gravity.CENTER_VERTICAL);
        // A 16 dp radius on the white background gives the whole row its pill shape.
        makeBgCorner(this, Utils.dip2px(16), Color.WHITE);

        setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The 1 px stroke matches the fill, so the edge does not show. setBackground exists only from
     * API 16, so older systems use setBackgroundDrawable.
     */
    private void makeBgCorner(View v, int c, int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(c);

        gd.setStroke(1, color);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(gd);
        } else {
            v.setBackground(gd);
        }
    }

    /**
     * ad must be non-null; the icon bitmap and title come straight from it.
     */
    public void setData(AdItem ad) {
        data = ad;
        iconIv.setImageBitmap(ad.getAdImage());
        descTv.setText(ad.getTitle());
    }

    public AdItem getData() {
        return data;
    }

}
