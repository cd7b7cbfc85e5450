// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// Starts a request for a model (url, file, uri or resource id); f() asks for a Bitmap instead of a Drawable.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public RequestBuilder<Drawable> a(String url) {
        return new RequestBuilder<Drawable>(context, false).a(url);
    }

    public RequestBuilder<Drawable> a(Integer resourceId) {
        return new RequestBuilder<Drawable>(context, false).a(resourceId);
    }

    public RequestBuilder<Drawable> a(File file) {
        return new RequestBuilder<Drawable>(context, false).a(file);
    }

    public RequestBuilder<Drawable> a(Uri uri) {
        return new RequestBuilder<Drawable>(context, false).a(uri);
    }

    public RequestBuilder<Bitmap> f() {
        return new RequestBuilder<Bitmap>(context, true);
    }
}
