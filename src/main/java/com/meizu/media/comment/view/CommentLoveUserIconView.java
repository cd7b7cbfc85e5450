/*
 * Shows up to three avatar slots inflated from a layout. Each slot loads an image from a URL built
 * from the given image keys, and slots without an image are hidden.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.util.ImageUtils;
import com.meizu.media.comment.util.ImageUrlBuilder;

public class CommentLoveUserIconView extends CommentFrameLayout {

    /**
     * The three avatar slots in order. They are filled by initViews, which every constructor
     * reaches.
     */
    private ImageView[] avatarViews;

    public CommentLoveUserIconView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CommentLoveUserIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentLoveUserIconView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(CommentResources.LayoutRes2.layout_comment_item_love_user_icon_view, this);
        avatarViews = new ImageView[3];
        avatarViews[0] = (ImageView) findViewById(CommentResources.IdRes.iv_comment_view_item_love_user_icon_on_one);
        avatarViews[1] = (ImageView) findViewById(CommentResources.IdRes.iv_comment_view_item_love_user_icon_on_two);
        avatarViews[2] = (ImageView) findViewById(CommentResources.IdRes.iv_comment_view_item_love_user_icon_on_three);
    }

    public void setImages(Context context, String[] images) {
        int iconCount = 0;
        // Only the first three entries are used. With two images, slots 0 and 1 load and show and
        // slot 2 is hidden. A null or empty array hides all three.
        if (images != null && images.length > 0) {
            final int size = images.length;
            while (iconCount < size && iconCount < 3) {
                // String.valueOf turns a null entry into the text "null" before the URL is built.
                // The default user icon serves as the placeholder, and the image goes through
                // CircleTransformation.
                ImageUtils.loadImage(context,
                        avatarViews[iconCount],
                        ImageUrlBuilder.buildImageUrl(String.valueOf(images[iconCount]), null),
                        CommentResources.DrawableRes.mz_comment_user_icon_default,
                        new CircleTransformation(context, true));
                avatarViews[iconCount].setVisibility(View.VISIBLE);
                iconCount++;
            }
        }
        // iconCount now equals the number of slots filled, so only the remaining slots are hidden.
        for (int i = iconCount; i < 3; i++) {
            avatarViews[i].setVisibility(View.GONE);
        }
    }

}
