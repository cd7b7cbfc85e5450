/*
 * Keeps three comment-page addresses in static fields. `init` registers the remote config
 * endpoint, fills the fields from a private SharedPreferences file, and then asks the remote
 * config for each key. Each answer that is not empty overwrites its field and is written back to
 * the cache, so the next start begins with the newest value. An empty answer leaves the cached
 * value in place. `init` must run before the other methods, because they use `preferences`, and
 * only the homepage value is also handed to CommentManager.
 */
package com.meizu.media.video.base.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.meizu.creator.commons.utils.CheckUpdate;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.utilslibrary.StringUtils;

/**
 * 评论相关weex页面地址:先读取本地缓存,再从远程配置更新并缓存
 */
public class CommentWeexConfig {
    private static SharedPreferences preferences;
    public static String myCommentUrl = "";
    public static String replyMeUrl = "";
    public static String homePageUrl = "";
    public static void init(Application application){
        CheckUpdate.init(application, "http://config.example/api/weexconfig");
        preferences = application.getSharedPreferences("video_comment_weex_url", Context.MODE_PRIVATE);
        // The cache is read before the remote requests start, so the fields already hold the last
        // known addresses if the remote answers late or not at all.
        loadCachedUrls();
        fetchRemoteUrls();
    }

    private static void loadCachedUrls(){
        myCommentUrl = preferences.getString("my-comment-url", "");
        replyMeUrl = preferences.getString("replyme-url", "");
        homePageUrl = preferences.getString("homepage-url", "");
    }

    @SuppressWarnings("unchecked")
    private static void fetchRemoteUrls(){
        CheckUpdate.getInstance().getString("homepage", new CheckUpdate.LoadListener<String>() {
            @Override
            public void onValue(String home_page) {
                // A null or empty remote answer keeps whatever was loaded from the cache, so a bad
                // config response never blanks a working address.
                if (!StringUtils.isEmpty(home_page)){
                    homePageUrl = home_page;
                    CommentManager.getInstance().setHomepageUrl(homePageUrl);
                    // `apply` writes to disk asynchronously, and the in-memory field is already
                    // updated above, so readers see the new value at once.
                    preferences.edit().putString("homepage-url", homePageUrl).apply();
                }
                Log.d("CommentCheckUpdate", "home_page = " + home_page);
            }
        });
        CheckUpdate.getInstance().getString("replyme", new CheckUpdate.LoadListener<String>() {
            @Override
            public void onValue(String replyme) {
                if (!StringUtils.isEmpty(replyme)){
                    replyMeUrl = replyme;
                    preferences.edit().putString("replyme-url", replyMeUrl).apply();
                }
                Log.d("CommentCheckUpdate", "replyme = " + replyme);

            }
        });
        CheckUpdate.getInstance().getString("mycomment", new CheckUpdate.LoadListener<String>() {
            @Override
            public void onValue(String my_comment) {

                if (!StringUtils.isEmpty(my_comment)){
                    myCommentUrl = my_comment;
                    preferences.edit().putString("my-comment-url", myCommentUrl).apply();
                }

                Log.d("CommentCheckUpdate", "mycomment = " + my_comment);

            }
        });
    }
}
