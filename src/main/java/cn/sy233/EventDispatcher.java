/*
 * Invokes public methods by name, through reflection, on objects registered under string keys, and
 * always posts each call to a main-thread Handler. notifyTarget reaches one key and broadcast
 * reaches every registered target. Registering again with the same key replaces the earlier
 * object. Unknown keys or method names do nothing, and an exception thrown by an invoked method is
 * printed, not rethrown.
 */
package cn.sy233;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 按方法名在主线程调用注册对象的 public 方法
public class EventDispatcher {
    private static EventDispatcher instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> targets = new ConcurrentHashMap<>();

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void register(String key, Object target) {
        targets.put(key, target);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void notifyTarget(String method, String key, Object... args) {
        Object target = targets.get(key);
        if (target != null) {
            call(target, method, args);
        }
    }

    public void broadcast(String method, Object... args) {
        for (Object target : targets.values()) {
            call(target, method, args);
        }
    }

    private void call(final Object target, String name, final Object... args) {
        for (final Method method : target.getClass().getMethods()) {
            // Methods are matched only by name and parameter count, so every overload with that
            // count is posted; if the argument types don't fit, invoke throws, and the exception
            // is caught and printed.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(target, args);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
