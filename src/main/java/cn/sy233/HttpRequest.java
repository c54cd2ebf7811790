/*
 * Builder collects a URL and ordered form parameters, and enqueue hands the finished request to
 * RequestManager. send adds appKey and channelId from the stored GameInfo, URL-encodes every pair
 * as UTF-8 into the form body, and maps the URL through ServiceInitializer.resolve. It then posts
 * the body with the HeaderUUID header and reads the reply from the input or error stream. Gson
 * parses the body into response.result only for a 200 response with a result type.
 */
package cn.sy233;

import cn.sy233.sdk.usercenter.model.GameInfo;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form request to the SDK's server with the game's appKey and channelId and the HeaderUUID.
 */
public class HttpRequest {
    final String url, tag;
    private final Map<String, String> params;

    private HttpRequest(Builder builder) {
        url = builder.url;
        tag = builder.tag;
        // params is the builder's LinkedHashMap, so pairs appear in the body in the order they
        // were added.
        params = builder.params;
    }

    public void enqueue(HttpCallback callback, Class<?> resultType) {
        RequestManager.getInstance().enqueue(this, callback, resultType);
    }

    // 不解析，只返回 body
    public void enqueueRaw(HttpCallback callback) {
        enqueue(callback, null);
    }

    // 在当前线程发送，返回 HTTP 状态码
    int send(HttpResponse response, Class<?> resultType) throws IOException {
        DataStore dataStore = DataStore.getInstance();
        GameInfo gameInfo = (GameInfo) dataStore.get("gameInfo");
        if (gameInfo != null) {
            // These replace any params of the same name a caller set; when no gameInfo is stored,
            // neither is sent.
            params.put("appKey", gameInfo.appKey);
            params.put("channelId", gameInfo.channelId);
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Every pair after the first is prefixed with &, so uid=7 and name "a b" become
            // uid=7&name=a+b; a null value is sent as the text null.
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ServiceInitializer.resolve(url)).openConnection();
        // With no HeaderUUID stored, the header carries the text null.
        connection.setRequestProperty("HeaderUUID", String.valueOf(dataStore.get("HeaderUUID")));
        // With no method set, setDoOutput(true) makes HttpURLConnection send the request as a
        // POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        // Codes of 400 and above are read from the error stream, which can be null; the body is
        // then empty.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream stream = in) {
            response.body = stream == null ? "" : new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Any other code, or the null type that enqueueRaw passes, leaves result null even when
        // the body has content.
        if (code == 200 && resultType != null) {
            response.result = new Gson().fromJson(response.body, resultType);
        }
        return code;
    }

    public static class Builder {
        private String url, tag;
        private final Map<String, String> params = new LinkedHashMap<>();

        // 请求都以 POST 表单发送
        public Builder post() {
            // Changes nothing, since send's setDoOutput already makes every request a POST.
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Stored on the request; send does not read it.
         */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
