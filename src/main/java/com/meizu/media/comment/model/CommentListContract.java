/*
 * Declares the view side of the comment list as one nested interface with no state or logic of its
 * own. Its methods render comments, sheets, menus, titles, hints and dialogs, refresh or remove
 * single comment items, scroll the list, and switch the loading indicator and soft input. A few
 * methods return answers instead, such as the header view count, whether a position can be shown,
 * and a comment list for given ids.
 */
package com.meizu.media.comment.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.bean.CommentBean;

import java.util.List;

public class CommentListContract {

    public interface CommentListView {

        void showComments(List<CommentBean> comments);

        boolean canShowItem(int pos);

        boolean postInputFocus(boolean focus);

        int getHeaderViewsCount();

        void showSheet(CommentSheetDialog sheet);

        void showSubSheet(CommentSheetDialog sheet);

        void showTitle(String title, Drawable drawable, boolean isDialog);

        void showCommentMenu(CommentBean data, View view);

        void showErrorCode(int result);

        void showLoading();

        void showHint(String string);

        void setToolBarEditHint(String tip);

        void setInputHint(String tip);

        void refreshComment(CommentBean data);

        void refreshPraise(CommentBean data);

        void showNoNetworkDialog();

        void showAlertDialog(String title);

        void showDeleteDialog(CommentBean data);

        void scrollToPosition(int pos);

        void removeBean(CommentBean data);

        List<CommentBean> getComments(long id, long commentId, String flymeVersion);

        void showSoftInputDialog();

        void hideSoftInputDialog();

        void setLoading(boolean loading);
    }
}
