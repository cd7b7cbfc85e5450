/*
 * Builds the URLs of the comment-centre web pages, all on one host. Each getter joins pageBase()
 * with a fixed page path to make a String.format template, fills in the query parameters in order,
 * logs the result and returns it. The part after '#' picks the page route, and every query string
 * carries noActionBar. Nothing is cached, so the host is read again on each call.
 */
package com.meizu.media.comment.data;

import android.util.Log;

public class CommentUrls {
    /**
     * Host of the comment-centre pages: System property "comment.page.base", else the comment
     * server's base URL (NetSource), so runs and tests point the pages at 127.0.0.1.
     */
    public static String pageBase() {
        // When the property is set, its value overrides the NetSource base URL.
        String base = System.getProperty("comment.page.base", NetSource.getBaseUrl());
        // Adds a trailing slash only when it is missing. The page paths appended below have no
        // leading slash, so they join as base/resources/...; a base that already ends in '/' is
        // kept as it is.
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * Log tag for the debug line each getter writes with its finished URL.
     */
    private static String tag = "CommentProperties";

    /**
     * 获取评论列表url
     * @param isSmallWindow
     * @param noActionBar
     */
    public static String getCommentListUrl(boolean isSmallWindow, boolean noActionBar){
        // Booleans go through %s as true or false, so (true, false) gives
        // ?isSmallWindow=true&noActionBar=false before the #/CommentList route.
        String url = String.format(pageBase() + "resources/comment-center-web/index.html?isSmallWindow=%s&noActionBar=%s#/CommentList"
                , isSmallWindow
                , noActionBar);
        Log.d(tag, "getCommentListUrl url=" + url);
        return url;
    }

    /**
     * 获取我的评论url
     * @param noActionBar
     */
    public static String getMyCommentUrl(boolean noActionBar){
        String url = String.format(pageBase() + "resources/comment-center-web/index.html?noActionBar=%s#/"
                , noActionBar);
        Log.d(tag, "getMyCommentUrl url=" + url);
        return url;
    }

    /**
     * 获取评论详情url
     * @param businessType
     * @param businessId
     * @param businessSubType
     * @param refId
     * @param materielId
     * @param isSmallWindow
     * @param hideSource
     * @param noActionBar
     */
    public static String getCommentDetailUrl(String businessType, String businessId, String businessSubType, String refId, String materielId, boolean isSmallWindow, boolean hideSource, boolean noActionBar){
        // Arguments fill the placeholders strictly in order. The IDs arrive as strings and are
        // inserted unchanged, so "12" for refId yields refId=12.
        String url = String.format(pageBase() + "resources/comment-center-web/index.html?businessType=%s&businessId=%s&businessSubType=%s&refId=%s&materielId=%s&isSmallWindow=%s&hideSource=%s&noActionBar=%s#/CommentDetail"
                , businessType
                , businessId
                , businessSubType
                , refId
                , materielId
                , isSmallWindow
                , hideSource
                , noActionBar);
        Log.d(tag, "getCommentDetailUrl url=" + url);
        return url;
    }

    /**
     * 获取未读消息url
     * @param noActionBar
     */
    public static String getNewsUrl(boolean noActionBar){
        String url = String.format(pageBase() + "resources/comment-center-web/index.html?noActionBar=%s#/ReplyMe"
                , noActionBar);
        Log.d(tag, "getNewsUrl url=" + url);
        return url;
    }

    /**
     * 获取用户中心url
     * @param userId
     * @param userName
     * @param noActionBar
     */
    public static String getUsercenterUrl(long userId, String userName, boolean noActionBar){
        // userId goes through %d as a decimal long, so 42 gives userId=42; userName is inserted as
        // given.
        String url = String.format(pageBase() + "resources/comment-center-web/index.html?userId=%d&userName=%s&noActionBar=%s#/PersonalCommentList"
                , userId
                , userName
                , noActionBar);
        Log.d(tag, "getUsercenterUrl url=" + url);
        return url;
    }

    /**
     * 获取赞列表url
     * @param businessType
     * @param businessId
     * @param businessSubType
     * @param refId
     * @param materielId
     * @param noActionBar
     */
    public static String getPraisedListUrl(String businessType, String businessId, String businessSubType, String refId, String materielId, boolean noActionBar){
        String url = String.format(pageBase() + "resources/comment-center-web/index.html?businessType=%s&businessId=%s&businessSubType=%s&refId=%s&materielId=%s&noActionBar=%s#/praisedList"
                , businessType
                , businessId
                , businessSubType
                , refId
                , materielId
                , noActionBar);
        Log.d(tag, "getPraisedListUrl url=" + url);
        return url;
    }
}
