// Stand-in for the org.simple.eventbus library (not served on Maven Central): a process-wide bus
// that calls the @Subscriber methods of registered objects on the main thread, chosen by parameter type.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventBus {

    private static final EventBus sDefault = new EventBus();

    /** Registered objects, held weakly so a screen that is never unregistered can still be collected. */
    private final List<WeakReference<Object>> mSubscribers = new ArrayList<>();
    private Handler mMainHandler;

    public static EventBus getDefault() {
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        if (indexOf(subscriber) < 0) {
            mSubscribers.add(new WeakReference<>(subscriber));
        }
    }

    public synchronized void unregister(Object subscriber) {
        int index = indexOf(subscriber);
        if (index >= 0) {
            mSubscribers.remove(index);
        }
    }

    /** Delivers the event on the main thread: at once when already there, else through a Handler. */
    public void post(final Object event) {
        // Here every subscriber runs on the main thread and there are no tags. The library also
        // has post(event, tag) and sticky posts, and it runs a method on the posting thread or a
        // background thread when its ThreadMode asks for that.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
            return;
        }
        synchronized (this) {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(event);
            }
        });
    }

    private int indexOf(Object subscriber) {
        for (int i = mSubscribers.size() - 1; i >= 0; i--) {
            Object o = mSubscribers.get(i).get();
            if (o == null) {
                mSubscribers.remove(i);
            } else if (o == subscriber) {
                return i;
            }
        }
        return -1;
    }

    private void dispatch(Object event) {
        List<Object> targets = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<Object> ref : mSubscribers) {
                Object o = ref.get();
                if (o != null) {
                    targets.add(o);
                }
            }
        }
        for (Object target : targets) {
            // An overriding method is called once, through its most derived declaration. Platform
            // and support classes declare no @Subscriber methods, so the search stops there.
            Set<String> seen = new HashSet<>();
            for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
                    && !c.getName().startsWith("java."); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.isAnnotationPresent(Subscriber.class) || m.getParameterTypes().length != 1) {
                        continue;
                    }
                    Class<?> type = m.getParameterTypes()[0];
                    if (!seen.add(m.getName() + "(" + type.getName() + ")")) {
                        continue;
                    }
                    if (type.isInstance(event)) {
                        invoke(target, m, event);
                    }
                }
            }
        }
    }

    private static void invoke(Object target, Method m, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
