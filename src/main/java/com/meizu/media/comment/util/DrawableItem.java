/*
 * Holds named drawable entries read from an XML resource and loads each drawable lazily.
 * parseItems walks the XML and turns every item start tag into a DrawableItem built from its name
 * and drawable attributes. getDrawable2 then resolves the resource the first time it is asked and
 * returns the same Drawable afterwards.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import com.meizu.media.comment.CommentResources;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class DrawableItem {
    public final String name;
    private final int resourceId;
    private boolean drawableLoaded;
    private Drawable drawable;

    public DrawableItem(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    public Drawable getDrawable2(Context context) {
        if (drawableLoaded) {
            return drawable;
        } else {
            // The flag is set before loading, so an item whose resourceId is 0 caches null and is
            // never retried.
            drawableLoaded = true;
            if (resourceId != 0) {
                drawable = context.getResources().getDrawable(resourceId);
            }
            return drawable;
        }
    }

    public static ArrayList<DrawableItem> parseItems(Resources resources, int xmlId) {
        ArrayList<DrawableItem> items = new ArrayList<>();

        XmlResourceParser xmlParser = resources.getXml(xmlId);
        try {
            int eventType;
            // Item tags are matched at any depth, not only under the root; a parse or IO error
            // ends the loop, and the items read so far are returned.
            while ((eventType = xmlParser.next()) != XmlResourceParser.END_DOCUMENT) {
                if (eventType != XmlResourceParser.START_TAG)
                    continue;
                String tag = xmlParser.getName();
                if (tag.equals("item")) {
                    TypedArray config = resources.obtainAttributes(xmlParser, CommentResources.styleable.DrawableItem);
                    String name = config.getString(CommentResources.styleable.DrawableItem_mz_comment_sdk_name);
                    // A missing drawable attribute yields 0, which makes getDrawable2 return null
                    // for that item.
                    int resourceId = config.getResourceId(CommentResources.styleable.DrawableItem_mz_comment_sdk_drawable, 0);
                    items.add(new DrawableItem(name, resourceId));
                    // recycle hands the TypedArray back to the framework, so config must not be
                    // read after this line.
                    config.recycle();
                }
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        }
        return items;
    }
}
