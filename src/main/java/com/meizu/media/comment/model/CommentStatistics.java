/*
 * Sends comment analytics events by building a map of string fields and handing it, with a fixed
 * event name, to StatsHelper.onEvent. The class has no fields, and each report method fills a new
 * HashMap, so calls share no state and may come in any order. Every report method sends
 * businessType and businessSubType as decimal strings. Some also add a page flag, start and stop
 * timestamps, a document or comment id, a send result, or the sign-in state read from the account
 * listener at call time. The methods are package-private, so only code in the model package can
 * call them.
 */
package com.meizu.media.comment.model;

import android.text.TextUtils;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.util.StatsHelper;

import java.util.HashMap;
import java.util.Map;

public class CommentStatistics {
    /**
     * Takes type, subType, pageType in that order, while reportDetailPage and the other pageType
     * reports take pageType first; all are ints, so swapped arguments still compile and only the
     * sent values change.
     */
    void reportExposure(int type, int subType, int pageType) { // 曝光
        Map<String, String> values = new HashMap<String, String>();
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        // A pageType of 2 is sent as type "1" and anything else as "0". The other report
        // methods that take pageType use the same mapping.
        values.put("type", pageType == 2 ? "1" : "0");
        StatsHelper.onEvent("comment_exposure_sdk", values);
    }
    /**
     * Sends the two timestamps as raw decimal strings, for example 1500 and 9500, and never works
     * out a duration. Only the two end points leave this method.
     */
    void reportDetailPage(int pageType, int type, int subType,long starttime,long stoptime) { // 用户进入评论详情页停留时长

        Map<String, String> values = new HashMap<String, String>();
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        values.put("starttime", String.valueOf(starttime));
        values.put("stoptime", String.valueOf(stoptime));
        // Here the event name, not a type field, separates the two pages: page_comment_detail_sdk
        // when pageType is 2, page_comment_sdk otherwise.
        StatsHelper.onEvent(pageType == 2 ? "page_comment_detail_sdk" : "page_comment_sdk",values);
    }
    /**
     * Sends the same fields as reportDetailPage but under one fixed event name, since there is no
     * pageType to choose by.
     */
    void reportLikePage(int type, int subType,long starttime,long stoptime) { // 用户进入点赞详情页停留时长

        Map<String, String> values = new HashMap<String, String>();
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        values.put("starttime", String.valueOf(starttime));
        values.put("stoptime", String.valueOf(stoptime));
        StatsHelper.onEvent("page_like_detail_sdk",values);
    }

    /**
     * Adds signIn, which is the only field here that depends on state outside the arguments.
     */
    void reportClickCommentBar(int type, int subType,int pageType) { // 轻击评论栏（输入框）
        Map<String, String> values = new HashMap<String, String>();
        values.put("signIn", getSignInState());
        values.put("type", pageType == 2 ? "1" : "0");
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        StatsHelper.onEvent("click_comment_bar_sdk", values);
    }

    /**
     * documentId goes into the map as given. A null id is stored as a null value, which HashMap
     * accepts. success is sent as "1" or "0".
     */
    void reportSendComment(int type, int subType, String documentId, boolean success, boolean first) { // 点击评论的“发表”按钮
        Map<String, String> values = new HashMap<String, String>();
        // Here type marks a first send as "0" and a later one as "1". It does not follow the
        // pageType mapping.
        values.put("type", first ? "0" : "1");
        values.put("success", success ? "1" : "0");
        values.put("docId", documentId);
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        StatsHelper.onEvent("click_comment_send_sdk", values);
    }

    /**
     * commentId is sent as a decimal string, so 42 becomes "42". The docId is passed through
     * unchanged.
     */
    void reportLikeClick(int pageType, int type, int subType,String documentId,  long commentId) {    // 点击评论的“点赞”按钮
        Map<String, String> values = new HashMap<String, String>();
        values.put("type", pageType == 2 ? "1" : "0");
        values.put("docId", documentId);
        values.put("commentId", String.valueOf(commentId));
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        StatsHelper.onEvent("click_comment_like_sdk", values);
    }

    void reportRefreshCount(int pageType, int type, int subType) {    // 点击“刷新评论数”
        Map<String, String> values = new HashMap<String, String>();
        values.put("type", pageType == 2 ? "1" : "0");
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        StatsHelper.onEvent("refresh_comment_count_sdk", values);
    }

    void reportClickItem(int pageType, int type, int subType) {  // 轻击评论条目
        Map<String, String> values = new HashMap<String, String>();
        values.put("type", pageType == 2 ? "1" : "0");
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        StatsHelper.onEvent("click_comment_item_sdk",values);
    }

    void reportClickMore(int pageType, int type, int subType) { // 点击“查看更多评论”条目
        Map<String, String> values = new HashMap<String, String>();
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        values.put("type", pageType == 2 ? "1" : "0");
        StatsHelper.onEvent("click_comment_more_sdk",values);
    }

    /**
     * Sends no page flag, only the two business fields, and neither does reportReport.
     */
    void reportDelete(int type, int subType) {   // 点击“删除评论”
        Map<String, String> values = new HashMap<String, String>();
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        StatsHelper.onEvent("click_comment_del_sdk", values);
    }

    void reportClickName(int pageType, int type, int subType) { // 点击“评论用户昵称”
        Map<String, String> values = new HashMap<String, String>();
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        values.put("type", pageType == 2 ? "1" : "0");
        StatsHelper.onEvent("click_comment_name_sdk", values);
    }

    void reportClickHead(int pageType, int type, int subType) {  // 点击“评论用户头像”
        Map<String, String> values = new HashMap<String, String>();
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        values.put("type", pageType == 2 ? "1" : "0");
        StatsHelper.onEvent("click_comment_head_sdk", values);
    }

    void reportReport(int type, int subType) { // 点击“举报评论”
        Map<String, String> values = new HashMap<String, String>();
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        StatsHelper.onEvent("click_comment_report_sdk", values);
    }
    
    /**
     * Uses its own event name, apart from reportReport, so a report click and a successful report
     * are counted as separate events.
     */
    void reportReportSuccess(int type, int subType){ //点击“举报成功”
        Map<String, String> values = new HashMap<String, String>();
        values.put("businessType", String.valueOf(type));
        values.put("businessSubType", String.valueOf(subType));
        StatsHelper.onEvent("click_comment_report_success_sdk", values);
    }

    /**
     * Looks up the account listener again on each call, so a login or logout between two reports
     * changes the value. It returns "0" when no listener is set or its token is null or empty,
     * because TextUtils.isEmpty treats both as empty, and "1" otherwise.
     */
    private String getSignInState() {
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        return listener != null && !TextUtils.isEmpty(listener.getToken()) ? "1" : "0";
    }
}
