/*
 * Holds the callback interface through which comment views report drag start, progress and end,
 * title text changes and updates to the love list.
 */
package com.meizu.media.comment.model;

import com.meizu.media.comment.bean.LoveBean;

import java.util.List;

/**
 * 评论相关的Listener
 */
public class CommentCallbacks {

    public interface CommentCallback {

        void onDragStart();

        void onLoveListChanged(List<LoveBean> loveList);

        void onTitleChanged(String title);

        void onDrag(int dragHeight);

        void onDragEnd();

    }
}
