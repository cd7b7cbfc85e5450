/*
 * An ImageButton that shows whether it is usable by attaching or removing one ripple background
 * and changing the icon alpha. Each constructor calls initRipple, which builds the ripple with a
 * set radius, white color and alpha, then applies the active look. setEnabled and
 * setVideoImageButtonEnable later toggle that same drawable.
 */
package com.meizu.media.video.base.player.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.meizu.media.video.base.ResourceIds;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;

import flyme.support.v7.drawable.RippleDrawableComp;

public class VideoImageButton extends ImageButton {
    /**
     * Built once in initRipple and reused: clearing the background to null keeps this instance
     * ready to attach again.
     */
    private RippleDrawableComp rippleDrawable;

    public VideoImageButton(Context context) {
        super(context);
        initRipple();
    }

    public VideoImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple();
    }

    public VideoImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRipple();
    }

    private void initRipple() {
        rippleDrawable = new RippleDrawableComp(this, ResourceIds.StyleIds.vb_Video_ButtonRipple);
        //不要背景色
        rippleDrawable.setIsHaveBg(false);
        //波纹半径
        rippleDrawable.setMaxRadius(ScaledResources.getResources().getDimensionPixelSize(ResourceIds.ColorIds.vb_play_btn_radius));
        //波纹颜色
        rippleDrawable.setColor(0xFFFFFF);
        //波纹透明度
        rippleDrawable.setAlpha(39);
        //设置波纹
        setBackground(rippleDrawable);
        //设置图标透明度
        setImageAlpha(255 * 80 / 100);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled gives a ripple and icon alpha 255*80/100 = 204; disabled gives no ripple and
        // 255*50/100 = 127 (integer division).
        if (enabled) {
            //设置波纹
            setBackground(rippleDrawable);
            //设置图标透明度
            setImageAlpha(255 * 80 / 100);
        } else {
            //取消波纹
            setBackground(null);
            //设置图标透明度
            setImageAlpha(255 * 50 / 100);
        }
    }

    /**
     * Toggles only the ripple and leaves the icon alpha as it was.
     */
    public void setRippleDrawable(boolean enbale) {
        setBackground(enbale ? rippleDrawable : null);
    }

    /**
     * Changes only the look, not the enabled state, so clicks still arrive; the off state dims
     * more, to 255*30/100 = 76.
     */
    public void setVideoImageButtonEnable(boolean enbale) {
        if (enbale) {
            //设置波纹
            setBackground(rippleDrawable);
            //设置图标透明度
            setImageAlpha(255 * 80 / 100);
        } else {
            //取消波纹
            setBackground(null);
            //设置图标透明度
            setImageAlpha(255 * 30 / 100);
        }
    }
}
