/*
 * Keeps a list of observers and passes each broadCast call on to all of them in registration
 * order. Registering, removing, clearing and broadcasting are synchronized on the instance, so
 * none of them changes the list while a broadcast is looping. The list is created on the first
 * registration and dropped again by clearAllObserver. getObserver is not synchronized and returns
 * the list itself, or null before any registration or after clearing.
 */
package com.sytadex.go.module.call;

import java.util.ArrayList;
import java.util.List;

public class BroadCaster {
	private ArrayList<BroadCasterObserver> mObservers;
	public synchronized void registerObserver(BroadCasterObserver oberver) {
        if (oberver == null) {
            return;
        }

        // The list is created only here, so it stays null until a non-null observer is registered.
        if (mObservers == null) {
            mObservers = new ArrayList<BroadCasterObserver>();
        }

        try {
            //确保每个监听器只被注册一次
            if (mObservers.indexOf(oberver) < 0) {
                mObservers.add(oberver);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

    }

    /**
     * 删除通知通道
     * @param observer
     */
    public synchronized boolean unRegisterObserver(BroadCasterObserver observer) {
        if (mObservers == null) {
            return false;
        }

        // Returns false when nothing was registered yet or the observer is not in the list.
        return mObservers.remove(observer);
    }
    public synchronized void clearAllObserver() {
    	if (mObservers != null) {
    		mObservers.clear();
    		// With the list nulled, broadCast returns at once until the next registration creates
    		// a new list.
    		mObservers = null;
    	}
    }

        /**
     * 广播通知，通知所有已注册的监听器
     */
        public synchronized void broadCast(int key,int errCode, long pid, Object data, List result) {
		if (mObservers == null) {
			return;
		}

		// size() is read on every pass, so an observer registered from inside onBCChange on the
		// same thread is called in this same broadcast.
		for (int i = 0; i < mObservers.size(); i++) {
			final BroadCasterObserver broadCasterObserver = mObservers.get(i);
                if (broadCasterObserver != null) {
                    // Observers run on the broadcasting thread while this instance's lock is held.
                    broadCasterObserver.onBCChange(key,errCode, pid, data, result);
                }
            }
    }
            public ArrayList<BroadCasterObserver> getObserver() {           
                return mObservers;
        }

    public interface BroadCasterObserver {
    	/**
    	 * 
    	 * @param key
    	 * @param errCode
    	 * @param pid
    	 * @param data
    	 * @param result
    	 */
        void onBCChange(int key,int errCode ,long pid,Object data, List result);
    }
}
