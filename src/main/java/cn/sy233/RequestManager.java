/*
 * Runs HTTP requests on a shared three-thread FIFO TaskQueue, then posts each outcome through
 * EventDispatcher so the callback fires there. Cancellation works per tag by counting: enqueue
 * records the tag's cancel count, and the posted runnable drops the result if the count has
 * changed since. A cancel therefore affects only requests enqueued before it, never ones enqueued
 * after.
 */
package cn.sy233;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs requests on its threads and answers on the main thread; cancel(tag) silences those enqueued so far.
 */
public class RequestManager {
    private static RequestManager instance;
    private final TaskQueue queue = TaskQueue.create(3, TaskQueue.Order.FIFO);
    // 每个 tag 被取消的次数，请求在入队时记下
    private final Map<String, Integer> cancelCounts = new ConcurrentHashMap<>();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void cancel(String tag) {
        cancelCounts.merge(tag, 1, Integer::sum);
    }

    void enqueue(final HttpRequest request, final HttpCallback callback, final Class<?> resultType) {
        // Untagged requests snapshot null and can never be cancelled. A tag that has never been
        // cancelled also snapshots null, which still matches until the first cancel.
        final Integer cancelCount = request.tag == null ? null : cancelCounts.get(request.tag);
        queue.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = new HttpResponse();
                int status;
                try {
                    status = request.send(response, resultType);
                } catch (Exception e) {
                    // A thrown send becomes status -1 with the exception message as its body, so
                    // it still reaches onFailure unless the request was cancelled.
                    status = -1;
                    response.body = String.valueOf(e.getMessage());
                }
                final int code = status;
                EventDispatcher.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: tag "a" has been cancelled once, so the snapshot is 1. A later
                        // cancel raises the count to 2, and since 1 differs from 2 both callbacks
                        // are skipped.
                        if (request.tag != null && !Objects.equals(cancelCount, cancelCounts.get(request.tag))) {
                            return;
                        }
                        // Only status 200 counts as success; every other status, -1 included, goes
                        // to onFailure with the body text.
                        if (code == 200) {
                            callback.onSuccess(code, response);
                        } else {
                            callback.onFailure(code, response.body);
                        }
                    }
                }, 0);
            }
        });
    }
}
