package com.galbebex.utils;

import g.a0;
import g.w;
import g.z;

import java.util.concurrent.TimeUnit;

public class HttpUtils {

    public static String postRequest(String url, a0 body) {
        // Create post request
        w client = new w.b_2().a(60000, TimeUnit.MILLISECONDS).b(60000, TimeUnit.MILLISECONDS).a();
        z request = new z.a_2().b(url).a(body).a();
        // Return response
        try {
            return client.a(request).e().b().k();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
