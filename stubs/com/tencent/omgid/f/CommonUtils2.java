// Stand-in for the OMGID SDK (com.tencent.omgid, device id service; not served): helpers of the id requests.
package com.tencent.omgid.f;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.omgid.c.Rc4Codec;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class CommonUtils2 {
    /** An id is 1 to 64 letters, digits, '-' or '_'. */
    public static boolean isValidId(String id, int type, boolean strict) {
        return !TextUtils.isEmpty(id) && id.length() <= 64 && id.matches("[A-Za-z0-9_\\-]+");
    }

    /** RC4 of the UTF-8 text. */
    public static byte[] encodeRequest(String data) throws IOException {
        return Rc4Codec.encrypt(data.getBytes("UTF-8"));
    }

    /** A response is JSON text. */
    public static boolean isValidResponse(String response) {
        return response != null && response.trim().startsWith("{");
    }

    /** The common request parameters (filled in by InfoCollector). */
    public static SparseArray<String> getRequestParams(Context context) {
        SparseArray<String> params = new SparseArray<>();
        params.put(1, context.getPackageName());
        params.put(2, Build.MODEL);
        params.put(3, Build.VERSION.RELEASE);
        return params;
    }

    /** The configuration parameters (filled in by InfoCollector). */
    public static SparseArray<String> getConfigParams(Context context) {
        return new SparseArray<>();
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bos);
        gz.write(data);
        gz.close();
        return bos.toByteArray();
    }

    public static String readString(HttpURLConnection connection, String charset) throws IOException {
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), charset);
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
