/*
 * Sends a blocking POST with 60-second connect and read timeouts and returns the body as text, or
 * "" on any failure. Because `execute` blocks, callers must run it off the main thread.
 */
package com.galbebex.utils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.concurrent.TimeUnit;

public class HttpUtils {

    public static String postRequest(String url, RequestBody body) {
        // Create post request
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60000, TimeUnit.MILLISECONDS).readTimeout(60000, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url(url).post(body).build();
        // Return response
        try {
            // A new client is built on every call, so no connection pool is shared between
            // requests.
            return client.newCall(request).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
