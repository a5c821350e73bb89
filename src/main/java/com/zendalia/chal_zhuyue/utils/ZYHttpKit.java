/*
 * jsonPost turns the params into JSON with fastjson and sends them on a new thread through
 * target() and post(). It then hands either the body or the exception text to answer() on the main
 * looper. Success is decided only by the JSON code field, not by the HTTP status. Each call opens
 * and closes its own connection.
 */
package com.zendalia.chal_zhuyue.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts a map as a JSON object on a background thread and answers on the main thread: code 0 ->
 * successFul(body), any other code -> failFul(code, err), no answer -> failFul(-1, message).
 * When the system property zy.http.host is set, it takes the place of each URL's scheme and host.
 */
public class ZYHttpKit {

    public static void jsonPost(Context context, final String url, final Map<String, String> params, final ZYHttpCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = post(target(url), JSON.toJSONString(params));
                } catch (Exception e) {
                    error = e.toString();
                }
                // Copied into finals so the posted Runnable can capture them; exactly one of the
                // two is non-null.
                final String answer = body;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(answer, message, callback);
                    }
                });
            }
        }).start();
    }

    private static void answer(String body, String error, ZYHttpCallback callback) {
        JSONObject json = null;
        if (body != null) {
            try {
                json = JSONObject.parseObject(body);
            } catch (Exception e) {
                // A body that is not a JSON object becomes the error text. For example, an HTML
                // page is reported as failFul(-1, "bad answer: <html>...").
                error = "bad answer: " + body;
            }
        }
        if (json == null) {
            ZYLogUtils.e("http failed: " + error);
            callback.failFul(-1, error);
        } else if (json.getIntValue("code") == 0) {
            callback.successFul(body);
        } else {
            callback.failFul(json.getIntValue("code"), json.getString("err"));
        }
    }

    private static String target(String url) throws Exception {
        String host = System.getProperty("zy.http.host");
        if (host == null || host.isEmpty()) {
            return url;
        }
        return host + new URL(url).getFile();
    }

    private static String post(String url, String json) throws Exception {
        ZYLogUtils.i("POST " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            // At status 400 and above the error stream is read, so a JSON error body still reaches
            // answer(). getErrorStream may be null when there is no body, which yields "".
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, so the "> 0" test ends the loop.
            while (in != null && (n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            if (in != null) {
                in.close();
            }
            return bytes.toString("UTF-8");
        } finally {
            // Runs in finally, so the connection is released even when writing or reading throws.
            connection.disconnect();
        }
    }
}
