/*
 * init caches a system property. resolve swaps a URL's scheme and host for that value and keeps
 * the path.
 */
package cn.sy233;

import android.content.Context;

// 设置 sy233.server（如 http://127.0.0.1:8080）时，请求改发到该服务器
public class ServiceInitializer {
    private static String server;

    public static void init(Context context) {
        server = System.getProperty("sy233.server");
    }

    static String resolve(String url) {
        return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
