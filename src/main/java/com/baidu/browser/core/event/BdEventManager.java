/*
 * Delivers integer state ids, with an optional Bundle, to observers registered for that id, always
 * on the main thread. broadcastState may be called from any thread: it posts a message whose what
 * field is the id, and the main-looper handler later calls broadcastStateViaHandler, which finds
 * the node for that id and calls each of its observers in turn. Registration and removal edit the
 * shared node list under its lock, and registration creates one node per state id on first use.
 */
package com.baidu.browser.core.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于订阅者和广播者之间的解耦
 * 所有的broadcast 在Main thread 执行，所以必须保证所有的接收广播后的处理逻辑轻量化。
 *
 */
public final class BdEventManager {
    private static final BdEventManager INSTANCE = new BdEventManager();

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            broadcastStateViaHandler(msg.what, (Bundle) msg.obj);
        }
    };

    private List<BdStateNode> mStateList = new CopyOnWriteArrayList<BdEventManager.BdStateNode>();

    /**
     * Groups all observers of one state id. Nodes are never removed, even when their list becomes
     * empty.
     */
    private static class BdStateNode {
        private int mStateId = 0;
        private List<IEventObserver> mStateRecieverList = null;

        public BdStateNode(int stateId) {
            mStateId = stateId;
            mStateRecieverList = new CopyOnWriteArrayList<IEventObserver>();
        }

        public int getStateId() {
            return mStateId;
        }

        public List<IEventObserver> getStateRecieverList() {
            return mStateRecieverList;
        }

        public void addStateReciever(IEventObserver observer) {
            mStateRecieverList.add(observer);
        }

        public void removeStateReciever(IEventObserver observer) {
            mStateRecieverList.remove(observer);
        }
    }

    private BdEventManager() {

    }

    public static BdEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * 注册一个特定状态的观察者
     * @param observer
     * @param stateId
     */
    public void registerStateObserver(IEventObserver observer, int stateId) {
        // The lock stops two threads that register the same new id from creating two nodes;
        // delivery uses only the first node with a matching id.
        synchronized (mStateList) {
            BdStateNode nodeToModify = null;
            for (BdStateNode state : mStateList) {
                if (state.getStateId() == stateId) {
                    nodeToModify = state;
                    break;
                }
            }

            // Adding the same observer twice puts it in the list twice, so it is called twice per
            // broadcast, and one unregister removes only one entry.
            if (nodeToModify != null) {
                nodeToModify.addStateReciever(observer);
            } else {
                BdStateNode newAdded = new BdStateNode(stateId);
                newAdded.addStateReciever(observer);
                mStateList.add(newAdded);
            }
        }
    }

    /**
     * 注销
     * @param observer
     * @param stateId
     */
    public void unregisterStateObserver(IEventObserver observer, int stateId) {
        synchronized (mStateList) {
            for (BdStateNode state : mStateList) {
                if (state.getStateId() == stateId) {
                    state.removeStateReciever(observer);
                }
            }
        }
    }

    /**
     * 广播全局变化数据
     * @param stateId ：The current state id.
     */
    public void broadcastState(int stateId) {
        // Observers receive a null Bundle from this form.
        Message msg = Message.obtain();
        msg.what = stateId;
        mHandler.sendMessage(msg);
    }

    /**
     * 广播全局变化数据
     * @param stateId ：The current state id.
     * @param contentBundle ：The bundle which contains all of the state changed data.
     */
    public void broadcastState(int stateId, final Bundle contentBundle) {
        Message msg = Message.obtain();
        msg.what = stateId;
        msg.obj = contentBundle;
        mHandler.sendMessage(msg);
    }

    /**
     * Walks mStateList without its lock; both lists are copy-on-write, so a registration on another
     * thread at the same time does not disturb delivery, and an observer can unregister during its
     * own callback.
     */
    private void broadcastStateViaHandler(final int stateId, final Bundle contentBundle) {
        try {
            // Stops after the first node with a matching id. The warning is logged only when no
            // node exists for the id, not when a node has no observers left.
            for (BdStateNode state : mStateList) {
                if (state.getStateId() == stateId) {
                    for (IEventObserver observer : state.getStateRecieverList()) {
                        if (observer != null) {
                            // Each observer's exception is caught separately, so the rest still
                            // receive the state.
                            try {
                                observer.onEventRecieved(stateId, contentBundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    return;
                }
            }
            Log.w("Core", "no one care about this state:" + stateId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
