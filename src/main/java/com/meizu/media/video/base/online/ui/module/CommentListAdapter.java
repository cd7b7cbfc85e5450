package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import java.util.List;

public class CommentListAdapter {
    private List items;
    private Object listener;
    public CommentListAdapter() {
    }
    public CommentListAdapter(Context arg0) {
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public static class OnCommentActionListener {
    }
}
