package com.meizu.media.comment.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.bean.CommentBean;

import java.util.List;

/**
 * Holds only the view interface for the comment list screen and has no state of its own.
 */
public class CommentListContract {

    /**
     * Methods the list screen must provide for showing comments, sheets, menus, input hints,
     * progress and error codes.
     */
    public interface CommentListView {

        void showComments(List<CommentBean> comments);

        boolean canShowItem(int pos);

        boolean consumeBack(boolean isSwipe);

        int getHeaderViewsCount();

        void showSheet(CommentSheetDialog sheet);

        void dismissSheet(CommentSheetDialog sheet);

        void showTitle(String title, Drawable drawable, boolean b);

        void showCommentMenu(CommentBean data, View view);

        void showErrorCode(int result);

        void hideInput();

        void showHint(String string);

        void setToolBarEditHint(String tip);

        void setInputHint(String tip);

        void onCommentReport(CommentBean data);

        void onCommentReply(CommentBean data);

        void refreshList();

        void setEditText(String content);

        void onCommentDelete(CommentBean data);

        void scrollToPosition2(int pos);

        void onCommentClick(CommentBean data);

        /**
         * Looks up comments by source, id and tag.
         */
        List<CommentBean> getComments(long docSource, long docId, String docTag);

        void showProgress();

        void hideProgress();

        void setLoading(boolean b);
    }
}
