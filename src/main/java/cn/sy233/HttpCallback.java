/*
 * Implemented by each caller of HttpRequest.enqueue to receive the request's outcome.
 */
package cn.sy233;

// 主线程回调；请求失败时 code 为 -1
public interface HttpCallback {
    void onFailure(int code, String errMsg);

    void onSuccess(int code, HttpResponse httpResponse);
}
