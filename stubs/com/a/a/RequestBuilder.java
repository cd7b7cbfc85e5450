// Stand-in for Glide 4 (image loading library) under the short names that the callers use.
// One request: the model, the options, then into(a view or a target). The image is read off the main thread
// (file, content/resource uri, http(s) url; a resource id at once), transformed, and handed over on the main thread.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.a.a.g.Request;
import com.a.a.g.a.h;
import com.a.a.g.e;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "image-loader");
            t.setDaemon(true);
            return t;
        }
    });
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final Map<ImageView, Request> VIEW_REQUESTS = new WeakHashMap<ImageView, Request>();

    private final Context context;
    private final boolean asBitmap;
    private Object model;
    private e options = new e();

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> a(String url) {
        model = url;
        return this;
    }

    public RequestBuilder<T> a(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder<T> a(File file) {
        model = file;
        return this;
    }

    public RequestBuilder<T> a(Uri uri) {
        model = uri;
        return this;
    }

    public RequestBuilder<T> a(e options) {
        if (options != null) {
            this.options = options;
        }
        return this;
    }

    /** Loads into the view: the placeholder first, then the image, or the error drawable on failure. */
    public Request a(final ImageView view) {
        final Request request = new Request();
        synchronized (VIEW_REQUESTS) {
            Request old = VIEW_REQUESTS.put(view, request);
            if (old != null) {
                old.c();
            }
        }
        view.setImageDrawable(options.getPlaceholder(context));
        int w = options.getWidth() > 0 ? options.getWidth() : view.getWidth();
        int h = options.getHeight() > 0 ? options.getHeight() : view.getHeight();
        start(request, w, h, new Sink() {
            @Override
            public void done(Bitmap bitmap, Drawable drawable) {
                view.setImageDrawable(drawable != null ? drawable : new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void failed() {
                view.setImageDrawable(options.getError(context));
            }
        });
        return request;
    }

    /** Loads for a target: the resource, or c(placeholder) on failure. */
    public <Y extends h<T>> Y a(final Y target) {
        final Request request = new Request();
        Request old = target.b();
        if (old != null) {
            old.c();
        }
        target.a(request);
        start(request, Math.max(options.getWidth(), target.getWidth()), Math.max(options.getHeight(), target.getHeight()),
                new Sink() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void done(Bitmap bitmap, Drawable drawable) {
                        Object resource;
                        if (asBitmap) {
                            resource = bitmap != null ? bitmap : toBitmap(drawable);
                        } else {
                            resource = drawable != null ? drawable : new BitmapDrawable(context.getResources(), bitmap);
                        }
                        target.a((T) resource, null);
                    }

                    @Override
                    public void failed() {
                        target.c(options.getPlaceholder(context));
                    }
                });
        return target;
    }

    private interface Sink {
        void done(Bitmap bitmap, Drawable drawable);

        void failed();
    }

    private void start(final Request request, final int width, final int height, final Sink sink) {
        final Object model = this.model;
        if (model == null) {
            sink.failed();
            return;
        }
        // A resource id that is not a bitmap (a shape or vector) is shown as it is.
        if (model instanceof Integer && !asBitmap && options.getTransformation() == null) {
            Drawable d = context.getResources().getDrawable((Integer) model, context.getTheme());
            if (d != null) {
                sink.done(null, d);
            } else {
                sink.failed();
            }
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (!request.isCancelled()) {
                        bitmap = load(model, width, height);
                    }
                } catch (Exception | OutOfMemoryError ignored) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.isCancelled()) {
                            return;
                        }
                        request.complete();
                        if (result != null) {
                            sink.done(result, null);
                        } else {
                            sink.failed();
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(Object model, int width, int height) throws IOException {
        String key = String.valueOf(model) + "@" + width + "x" + height;
        Bitmap source = CACHE.get(key);
        if (source == null) {
            source = decode(model, width, height);
            if (source == null) {
                return null;
            }
            CACHE.put(key, source);
        }
        com.a.a.c.d.a.e transformation = options.getTransformation();
        if (transformation == null) {
            return source;
        }
        int outW = width > 0 ? width : source.getWidth();
        int outH = height > 0 ? height : source.getHeight();
        return transformation.transform(new com.a.a.c.b.a.e() {
            @Override
            public Bitmap a(int w, int h, Bitmap.Config config) {
                return Bitmap.createBitmap(w, h, config != null ? config : Bitmap.Config.ARGB_8888);
            }
        }, source, outW, outH);
    }

    private Bitmap decode(Object model, int width, int height) throws IOException {
        if (model instanceof Integer) {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            return b != null ? b : toBitmap(context.getResources().getDrawable((Integer) model, context.getTheme()));
        }
        byte[] bytes = readAll(model);
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            int sample = 1;
            while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
    }

    private byte[] readAll(Object model) throws IOException {
        InputStream in;
        if (model instanceof File) {
            in = new java.io.FileInputStream((File) model);
        } else {
            String s = String.valueOf(model);
            if (s.startsWith("//")) {
                s = "http:" + s;
            }
            Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(s);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                if (conn.getResponseCode() / 100 != 2) {
                    conn.disconnect();
                    return null;
                }
                in = conn.getInputStream();
            } else if (scheme == null || "file".equalsIgnoreCase(scheme)) {
                in = new java.io.FileInputStream(uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
        }
        if (in == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Bitmap toBitmap(Drawable d) {
        if (d == null) {
            return null;
        }
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }
}
