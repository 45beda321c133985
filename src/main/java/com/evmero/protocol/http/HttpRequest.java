package com.evmero.protocol.http;

import com.evmero.protocol.util.VPLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import unnamed.Networking;

/**
 * Posts form data to a path under the backend base URL, the app's setting (Networking.baseUrl).
 */
public class HttpRequest {

    public interface OnResponse {
        void onResonse(int code);
    }

    public HttpRequest() {
    }

    /**
     * Sends on a background thread and hands the HTTP status code to the callback on that thread;
     * -1 when no answer came (no connection, a read failure).
     */
    public void sendPost(String path, final Map<String, String> params, final OnResponse onResponse) {
        final String url = Networking.INSTANCE.getBaseUrl() + path;
        new Thread(new Runnable() {
            public void run() {
                int code = -1;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    VPLogger.e("post " + url + " failed: " + e);
                }
                onResponse.onResonse(code);
            }
        }).start();
    }
}
