/*
 * look writes a text dump of a view tree and a PNG picture under target/phone, and returns a list
 * of faults. walk recurses through the tree, carrying down whether an ancestor scrolls across or
 * down; a control past the edge in a scrolling direction is not a fault. shows, scrollsDown and
 * scrollsAcross decide what counts as a control and as a scroller. name gives a view's resource
 * entry name, or its id in hex when there is none.
 */
package com.tencent.qqlive.player.meizu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/** A phone's screen in a walk: prints each shown view's place and size, saves a picture, lists faults. */
final class PhoneScreens {
    static final File DIR = new File("target/phone");

    /** Saves root's picture and its views' places as DIR/name.png and .txt; returns the shown controls that are 0 px or off the screen. */
    static List<String> look(View root, String name) throws Exception {
        DIR.mkdirs();
        List<String> faults = new ArrayList<>();
        // Files of the same name from an earlier look are overwritten; try-with-resources closes
        // the writer even when walk throws.
        try (PrintWriter out = new PrintWriter(new File(DIR, name + ".txt"), "UTF-8")) {
            // root is passed both as the screen whose size bounds the check and as the view the
            // walk starts from.
            walk(root, root, false, false, "", out, faults);
        }
        // A root that has not been laid out, with width or height 0, gets no picture, because a
        // bitmap needs positive dimensions.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(DIR, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
        return faults;
    }

    private static void walk(View root, View view, boolean across, boolean down, String indent, PrintWriter out,
            List<String> faults) {
        // Hidden views and their subtrees are neither printed nor counted as faults.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view with no positive id prints an empty id, and the rule below never counts it as a
        // control.
        String id = view.getId() > 0 ? name(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + " " + id + " " + at[0] + "," + at[1] + " "
                + view.getWidth() + "x" + view.getHeight() + text);
        // a control: a text or a picture that shows something, a button, a list or a scroll view that holds something
        boolean control = view.getId() > 0 && (view instanceof TextView ? shows((TextView) view)
                : view instanceof ViewGroup ? (scrollsAcross(view) || scrollsDown(view)) && ((ViewGroup) view).getChildCount() > 0
                : view.isClickable() || view instanceof ImageView && ((ImageView) view).getDrawable() != null);
        // A text view counts as a control when shows is true, a group when it scrolls and has
        // children, and any other view when it is clickable or an ImageView holding a drawable.
        if (control) {
            // in a list, a pager or a scroll view a view beyond the edge is reached by scrolling that way
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                // A zero size is checked first, so a 0 px view is never also reported as off the
                // screen.
                faults.add(id + " is 0 px" + text);
            } else if (!across && !down ? !view.getGlobalVisibleRect(new Rect())
                    : !down && (at[1] >= root.getHeight() || at[1] + view.getHeight() <= 0)
                    || !across && (at[0] >= root.getWidth() || at[0] + view.getWidth() <= 0)) {
                // Outside any scroller, a view is a fault when no part of it is visible. Inside a
                // vertical scroller only the horizontal bounds are checked, and inside a
                // horizontal one only the vertical bounds. For example, with a root 1080 px wide,
                // a view at x=1100 inside a list is a fault, but the same view inside a pager is
                // not.
                faults.add(id + " is off the screen at " + at[0] + "," + at[1] + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The flags only build up on the way down: once an ancestor scrolls, every
                // descendant keeps the flag.
                walk(root, group.getChildAt(i), across || scrollsAcross(group), down || scrollsDown(group), indent + "  ",
                        out, faults);
            }
        }
    }

    private static boolean shows(TextView view) {
        // Any compound drawable makes the text view count as showing something, even when its text
        // is empty.
        for (Object drawable : view.getCompoundDrawables()) {
            if (drawable != null) {
                return true;
            }
        }
        return view.getText().length() > 0 || view.getBackground() != null;
    }

    private static boolean scrollsDown(View view) {
        // List and scroll views always count as scrolling down. A RecyclerView counts when its
        // layout manager can scroll vertically, and any other view when it can currently scroll
        // vertically in either direction.
        return view instanceof android.widget.AbsListView || view instanceof android.widget.ScrollView
                || view instanceof android.support.v7.widget.RecyclerView && recycler(view).canScrollVertically()
                || view.canScrollVertically(1) || view.canScrollVertically(-1);
    }

    private static boolean scrollsAcross(View view) {
        return view instanceof android.widget.HorizontalScrollView || view instanceof android.support.v4.view.ViewPager
                || view instanceof android.support.v7.widget.RecyclerView && recycler(view).canScrollHorizontally()
                || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1);
    }

    private static android.support.v7.widget.RecyclerView.LayoutManager recycler(View view) {
        return ((android.support.v7.widget.RecyclerView) view).getLayoutManager();
    }

    static String name(View view) {
        try {
            // An id with no resource entry throws a RuntimeException and is shown in hex instead,
            // so id 255 becomes "#ff".
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }
}
