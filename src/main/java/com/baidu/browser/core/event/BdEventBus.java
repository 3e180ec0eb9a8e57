/*
 * Dispatches event objects to methods named onEvent on registered objects, keyed by the event's
 * exact class. register scans an object's declared methods through reflection and files one
 * subscription per matching method under its parameter type; unregister scans again and removes
 * them. post attaches the event to a clone of each subscription and queues it on the main-thread
 * poster or the background thread, while send invokes every subscription at once on the caller's
 * thread. One subscription map is shared by all these calls, and checkWhenDestroy empties it.
 */
package com.baidu.browser.core.event;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.core.BdApplicationWrapper;
import com.baidu.browser.core.util.BdLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BdEventBus {
    
    public static final String LOG_TAG = BdEventBus.class.getSimpleName();
    
    private static volatile BdEventBus sInstance;
    
    private Context mContext;
    
    /**
     * Keyed by the single parameter type of each onEvent method. Lookups use the posted event's
     * getClass, so an event reaches only handlers declared for exactly its class, not for a
     * superclass or interface.
     */
    private Map<Class<?>, CopyOnWriteArrayList<BdSubscription>> mSubscribers;
    
    private BdEventMainThreadPoster mMainthreadPoster;
    
    private BdEventBackgroundPoster mBackgroundPoster;
    
    public static final int THREAD_MAIN = 1;
    public static final int THREAD_BACKGROUND = 2;
    
    private static final String EVENT_METHOD_NAME = "onEvent";
    
    /**
     * Methods with any of these bits are skipped; SYNTHETIC and BRIDGE are constant expressions,
     * so using them here before their declarations still yields their values.
     */
    private static final int MODIFIERS_IGNORE = Modifier.ABSTRACT | Modifier.STATIC
            | Modifier.VOLATILE | BdEventBus.SYNTHETIC | BdEventBus.BRIDGE;
    private static final int SYNTHETIC = 0x1000;
    private static final int BRIDGE = 0x0040;
    
    private BdEventBus() {
        mContext = BdApplicationWrapper.getInstance();
        init();
    }
    
    /**
     * Creates the single bus on first call under the class lock; the constructor also starts the
     * background thread.
     */
    public static BdEventBus getsInstance() {
        synchronized (BdEventBus.class) {
            if (null == sInstance) {
                synchronized (BdEventBus.class) {
                    if (null == sInstance) {
                        sInstance = new BdEventBus();
                    }
                }
            }
        }
        return sInstance;
    }
    
    private void init() {
        mSubscribers = new HashMap<Class<?>, CopyOnWriteArrayList<BdSubscription>>();
        mBackgroundPoster = new BdEventBackgroundPoster(LOG_TAG);
        mBackgroundPoster.start();
        mMainthreadPoster = new BdEventMainThreadPoster();
    }
    
    /**
     * A subscription that the list's contains test already finds for its event class is not added
     * twice; registering the same object again only logs.
     */
    public void register(Object obj) {
        List<BdSubscription> subscriptionList = findSubscription(obj);
        for (BdSubscription subscription : subscriptionList) {
            if (mSubscribers.containsKey(subscription.mEventClass)) {
                if (!mSubscribers.get(subscription.mEventClass).contains(subscription)) {
                    mSubscribers.get(subscription.mEventClass).add(subscription);
                } else {
                    BdLog.d(LOG_TAG, "this class had been registered!");
                }
            } else {
                CopyOnWriteArrayList<BdSubscription> list = new CopyOnWriteArrayList<BdSubscription>();
                list.add(subscription);
                mSubscribers.put(subscription.mEventClass, list);
            } 
        }
        
    }
    
    public void unregister(Object obj) {
        List<BdSubscription> subscriptionList = findSubscription(obj);
        for (BdSubscription subscription : subscriptionList) {
            if (mSubscribers.containsKey(subscription.mEventClass)) {
                mSubscribers.get(subscription.mEventClass).remove(subscription);
            }
        }
    }
    
    /**
     * getDeclaredMethods returns only methods declared on the object's own class, so onEvent
     * methods inherited from a superclass are not found. A method qualifies when it is public, has
     * none of the ignored modifiers and takes exactly one parameter; e.g. public void
     * onEvent(BdThemeEvent e) subscribes to BdThemeEvent.
     */
    private List<BdSubscription> findSubscription(Object obj) {
        List<BdSubscription> subscriptionList = new ArrayList<BdSubscription>();
        Class<?> clazz = obj.getClass();
        if (clazz != null) {
            Method[] methods = null;
            try {
                methods = clazz.getDeclaredMethods();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (methods != null) {
                int len = methods.length;
                for (int i = 0; i < len; i++) {
                    Method javaMethod = methods[i];
                    String methodName = javaMethod.getName();
                    if (!TextUtils.isEmpty(methodName) && methodName.equals(EVENT_METHOD_NAME)) {
                        int modifiers = javaMethod.getModifiers();
                        if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & MODIFIERS_IGNORE) == 0) {
                            Class<?>[] parameterTypes = javaMethod.getParameterTypes();
                            if (parameterTypes != null && parameterTypes.length == 1) {
                                subscriptionList.add(new BdSubscription(obj, javaMethod, parameterTypes[0]));
                            }
                        }
                    }
                }
            }
        }
        return subscriptionList;
    }
    
    
    public void post(Object event, int threadMode) {
        Class<?> eventClass = event.getClass();
        if (mSubscribers.containsKey(eventClass)) {
            CopyOnWriteArrayList<BdSubscription> subscriptions = mSubscribers.get(eventClass);
            if (subscriptions != null && !subscriptions.isEmpty()) {
                for (BdSubscription subscription : subscriptions) {
                    // The event is set on the value returned by clone before it is queued; send
                    // instead sets it on the registered subscription itself.
                    BdSubscription eventTask = subscription.clone();
                    eventTask.mEvent = event;
                    postEvent(eventTask, threadMode);
                }
            }
        } else {
            BdLog.d(LOG_TAG, "no subscriber registered for " + event.getClass().getSimpleName());
        }
    }
    
    /**
     * Runs synchronously on the calling thread and stores the event in each registered
     * subscription, so mEvent keeps the last event sent.
     */
    public void send(Object event) {
        Class<?> eventClass = event.getClass();
        if (mSubscribers.containsKey(eventClass)) {
            CopyOnWriteArrayList<BdSubscription> subscriptions = mSubscribers.get(eventClass);
            if (subscriptions != null && !subscriptions.isEmpty()) {
                for (BdSubscription subscription : subscriptions) {
                    subscription.mEvent = event;
                    subscription.invoke();
                }
            }
        } else {
            BdLog.d(LOG_TAG, "no subscriber registered for " + event.getClass().getSimpleName());
        }
    }
    
    
    private void postEvent(BdSubscription eventTask, int threadMode) {
        // THREAD_BACKGROUND goes to the background poster; every other mode to the main thread.
        switch (threadMode) {
        case THREAD_MAIN:
            mMainthreadPoster.postMessage(eventTask);
            break;
        case THREAD_BACKGROUND:
            mBackgroundPoster.postMessage(eventTask);
            break;
        default:
            mMainthreadPoster.postMessage(eventTask);
            break;
        }
    }
    
    /**
     * Drops every subscription; the background thread keeps running.
     */
    public void checkWhenDestroy() {
        mSubscribers.clear();
    }
}
