/*
 * Sends one HTTP POST over HttpURLConnection and collects the status, Content-Type and full
 * response body into an HttpResult. postRequest opens a connection with 5-second connect and read
 * timeouts and exposes it to the caller's callback before any I/O. It then writes the body, reads
 * the response through readStream, and disconnects on every path.
 */
package com.tencent.qqlive.sdk.network;

import com.tencent.qqlive.route.RouteConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpClient {

    private HttpURLConnection getHttpUrlConnection(String url) throws IOException {
        URL theUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) theUrl.openConnection();
        connection.setConnectTimeout(5 * 1000);
        connection.setReadTimeout(5 * 1000);
        return connection;
    }

    public HttpResult postRequest(String url, Map<String, String> headers, byte[] postData, RouteConfig.OnRequestCallback callback) throws Exception {
        HttpURLConnection connection = getHttpUrlConnection(url);
        if (null != callback) {
            // The callback receives the connection before it is used; that is the kind of handle
            // RouteConfigImpl.cancelRequest can disconnect.
            callback.onRequestBegin(connection);
        }
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (null != headers) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            OutputStream os = connection.getOutputStream();
            os.write(postData);
            os.flush();

            // For a status of 400 or more, getInputStream below throws an IOException, so callers
            // get an exception rather than an HttpResult.
            int statusCode = connection.getResponseCode();

            String contentType = connection.getHeaderField("Content-Type");

            BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = readStream(inputStream);

            return new HttpResult(statusCode, buffer, contentType);

        }finally {
            // Runs both on success and on every exception, releasing the connection.
            connection.disconnect();
        }

    }

    public static class HttpResult {
        /**
         * These fields are package-private so that RouteConfigImpl, in the same package, can read
         * them.
         */
        int statusCode;
        byte[] respData;
        String contentType;

        HttpResult(int statusCode, byte[] respData, String contentType) {
            this.statusCode = statusCode;
            this.respData = respData;
            this.contentType = contentType;
        }
    }

    private byte[] readStream(InputStream inputStream) throws IOException{
        byte[] data = new byte[4096];
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(data.length);
        int readResult = 0;
        // Copies in 4096-byte chunks until read returns -1 at end of stream. An empty body gives
        // an empty array.
        while((readResult = inputStream.read(data)) > 0) {
            outStream.write(data, 0, readResult);
        }
        return outStream.toByteArray();
    }

}
