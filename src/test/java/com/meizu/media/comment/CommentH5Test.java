package com.meizu.media.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.meizu.media.comment.model.CommentH5Activity;
import com.meizu.media.comment.model.SmallCommentH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The H5 comment page loads the comment centre from the host the setting names; a page's JSON opens the reply detail. */
@RunWith(RobolectricTestRunner.class)
public class CommentH5Test {
    @Test
    public void commentCentrePageComesFromSettingHost() throws Exception {
        CommentTestSupport.init(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentH5Activity.class);
        intent.putExtra("commentpage_type", 0);
        intent.putExtra("business_id", "1001");
        CommentH5Activity page = Robolectric.buildActivity(CommentH5Activity.class, intent).setup().get();
        WebView webView = findWebView(page.getWindow().getDecorView());
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("comment.server.base") + "resources/comment-center-web/index.html"));
        assertTrue(url, url.endsWith("#/CommentList"));
    }

    @Test
    public void pageJsonOpensReplyDetail() throws Exception {
        CommentTestSupport.init(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallCommentH5Activity.class);
        intent.putExtra("comment_window_type", true);
        intent.putExtra("business_id", "1001");
        SmallCommentH5Activity page = Robolectric.buildActivity(SmallCommentH5Activity.class, intent).setup().get();
        CommentJSInterface bridge = (CommentJSInterface) Shadows.shadowOf(findWebView(page.getWindow().getDecorView()))
                .getJavascriptInterface("CommentJavascriptInterface");
        bridge.openPage("{\"commentpage_type\":2,\"url\":\"\",\"id\":7}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = page.getSupportFragmentManager().findFragmentById(R.id.second_fragment_container);
        assertEquals(7L, detail.getArguments().getLong("id"));
        assertTrue(Shadows.shadowOf(findWebView(detail.getView())).getLastLoadedUrl().contains("#/CommentDetail"));
    }

    @Test
    public void listDialogHandsThePageOnlyTheChosenItem() throws Exception {
        CommentTestSupport.init(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentH5Activity.class);
        intent.putExtra("commentpage_type", 0);
        intent.putExtra("business_id", "1001");
        CommentH5Activity page = Robolectric.buildActivity(CommentH5Activity.class, intent).setup().get();
        WebView webView = findWebView(page.getWindow().getDecorView());
        CommentJSInterface bridge = (CommentJSInterface) Shadows.shadowOf(webView).getJavascriptInterface("CommentJavascriptInterface");
        bridge.showList(new String[]{"Spam", "Abuse"}, "Report", "onReportChoice");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView list = findListView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Shadows.shadowOf(list).performItemClick(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window._invokeWeb.onReportChoice('1')", Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void replyDetailOpenedWhileTheLastOneClosesKeepsTheList() throws Exception {
        CommentTestSupport.init(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallCommentH5Activity.class);
        intent.putExtra("comment_window_type", true);
        intent.putExtra("business_id", "1001");
        SmallCommentH5Activity page = Robolectric.buildActivity(SmallCommentH5Activity.class, intent).setup().get();
        CommentJSInterface bridge = (CommentJSInterface) Shadows.shadowOf(findWebView(page.getWindow().getDecorView()))
                .getJavascriptInterface("CommentJavascriptInterface");
        bridge.openPage("{\"commentpage_type\":2,\"url\":\"\",\"id\":7}");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A tap above the sheet starts closing the reply page; before it has slid away the list opens another reply.
        page.findViewById(R.id.view_place_holder).performClick();
        bridge.openPage("{\"commentpage_type\":2,\"url\":\"\",\"id\":8}");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("tag_comment_h5_content"));
        Fragment detail = page.getSupportFragmentManager().findFragmentById(R.id.second_fragment_container);
        assertEquals(8L, detail.getArguments().getLong("id"));
    }

    private static ListView findListView(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findListView(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
