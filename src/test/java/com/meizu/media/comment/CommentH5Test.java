package com.meizu.media.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
        CommentH5Activity page = openCommentCentre();
        WebView webView = find(page.getWindow().getDecorView(), WebView.class);
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("comment.server.base") + "resources/comment-center-web/index.html"));
        assertTrue(url, url.endsWith("#/CommentList"));
    }

    @Test
    public void pageJsonOpensReplyDetail() throws Exception {
        SmallCommentH5Activity page = openSmallWindow();
        CommentJSInterface bridge = bridge(page);
        bridge.openPage("{\"commentpage_type\":2,\"url\":\"\",\"id\":7}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = page.getSupportFragmentManager().findFragmentById(R.id.second_fragment_container);
        assertEquals(7L, detail.getArguments().getLong("id"));
        assertTrue(Shadows.shadowOf(find(detail.getView(), WebView.class)).getLastLoadedUrl().contains("#/CommentDetail"));
    }

    @Test
    public void listDialogHandsThePageOnlyTheChosenItem() throws Exception {
        CommentH5Activity page = openCommentCentre();
        WebView webView = find(page.getWindow().getDecorView(), WebView.class);
        CommentJSInterface bridge = bridge(page);
        bridge.showList(new String[]{"Spam", "Abuse"}, "Report", "onReportChoice");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        Shadows.shadowOf(list).performItemClick(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window._invokeWeb.onReportChoice('1')", Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void replyDetailOpenedWhileTheLastOneClosesKeepsTheList() throws Exception {
        SmallCommentH5Activity page = openSmallWindow();
        CommentJSInterface bridge = bridge(page);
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

    @Test
    public void linkOfAnotherHostOpensOutsideTheWebView() throws Exception {
        // A link to another host goes to the browser, away from the page's JavaScript bridge; one on the page's host stays.
        CommentH5Activity page = openCommentCentre();
        WebView webView = find(page.getWindow().getDecorView(), WebView.class);
        String own = Shadows.shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"));
        assertEquals(own, Shadows.shadowOf(webView).getLastLoadedUrl());
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://elsewhere.example/page", started.getDataString());
        String sameHost = System.getProperty("comment.server.base") + "resources/other.html";
        client.shouldOverrideUrlLoading(webView, sameHost);
        assertEquals(sameHost, Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    /** The comment centre page of item 1001. */
    private static CommentH5Activity openCommentCentre() throws Exception {
        CommentTestSupport.init(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentH5Activity.class);
        intent.putExtra("commentpage_type", 0);
        intent.putExtra("business_id", "1001");
        return Robolectric.buildActivity(CommentH5Activity.class, intent).setup().get();
    }

    /** The small comment window of item 1001. */
    private static SmallCommentH5Activity openSmallWindow() throws Exception {
        CommentTestSupport.init(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallCommentH5Activity.class);
        intent.putExtra("comment_window_type", true);
        intent.putExtra("business_id", "1001");
        return Robolectric.buildActivity(SmallCommentH5Activity.class, intent).setup().get();
    }

    /** The page's JavaScript bridge, as its H5 page calls it. */
    private static CommentJSInterface bridge(android.app.Activity page) {
        return (CommentJSInterface) Shadows.shadowOf(find(page.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface("CommentJavascriptInterface");
    }

    private static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
