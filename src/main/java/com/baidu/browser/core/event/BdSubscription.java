package com.baidu.browser.core.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A subscriber's onEvent method for one event class, and the event it is to receive next.
 * Two subscriptions are equal when they name the same subscriber and method.
 */
class BdSubscription implements Cloneable {
    final Object mSubscriber;
    final Method mMethod;
    Class<?> mEventClass;
    /**
     * Set for each delivery; invoke passes it as the method's only argument.
     */
    Object mEvent;

    BdSubscription(Object subscriber, Method method, Class<?> eventClass) {
        mSubscriber = subscriber;
        mMethod = method;
        mEventClass = eventClass;
    }

    /**
     * Rethrows the subscriber's own exception as the cause of a RuntimeException, without the
     * reflection wrapper.
     */
    void invoke() {
        try {
            mMethod.invoke(mSubscriber, mEvent);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public BdSubscription clone() {
        try {
            return (BdSubscription) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BdSubscription)) {
            return false;
        }
        BdSubscription other = (BdSubscription) o;
        // The subscriber is compared by identity, and event class and event are ignored, so the
        // same method registered twice counts as a duplicate.
        return mSubscriber == other.mSubscriber && mMethod.equals(other.mMethod);
    }

    @Override
    public int hashCode() {
        // The identity hash matches the == test in equals.
        return System.identityHashCode(mSubscriber) * 31 + mMethod.hashCode();
    }
}
