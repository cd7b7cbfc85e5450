/*
 * Declares the callbacks a love-detail screen implements: show or hide loading, report an error
 * code, set a title and list LoveBean items.
 */
package com.meizu.media.comment.model;

import com.meizu.media.comment.bean.LoveBean;

import java.util.List;

public class LoveDetailContract {
    public interface LoveDetailView {

        void showLoading();

        void hideLoading();

        void showErrorCode(int errorCode);

        void setTitle(String title);

        void showLoveList(List<LoveBean> items);
    }
}
