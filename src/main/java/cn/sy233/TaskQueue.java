/*
 * A fixed-size thread pool whose waiting tasks run in FIFO or LIFO order, depending on which
 * unbounded deque backs it.
 */
package cn.sy233;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue extends ThreadPoolExecutor {
    public enum Order {
        FIFO, LIFO
    }

    private TaskQueue(int threads, BlockingQueue<Runnable> queue) {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // beyond threads.
        super(threads, threads, 0, TimeUnit.SECONDS, queue);
    }

    public static TaskQueue create(int threads, Order order) {
        if (order == Order.FIFO) {
            return new TaskQueue(threads, new LinkedBlockingDeque<Runnable>());
        }
        return new TaskQueue(threads, new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                // ThreadPoolExecutor queues work through offer, so redirecting it to offerFirst
                // makes the newest waiting task run next.
                return offerFirst(runnable);
            }
        });
    }
}
