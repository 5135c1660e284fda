/*
 * Process-wide event bus keyed by the EVENT_TYPE_ ints. fireEvent runs every live pre-listener for
 * a type before any normal listener. Both kinds are held through WeakReference, so registering
 * does not keep a listener alive, and collected ones are skipped rather than removed.
 * storeListener and restoreListener move the normal listener map aside and put it back;
 * pre-listeners are never moved.
 */
package com.android.scrawkingdom.data;

import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemEvent {
	public interface EventListener {
		public void onEvent(int eventType, Intent data);
	}

	public interface PreEventListener {
		public void onPreEvent(int eventType, Intent data);
	}

	public static final int EVENT_TYPE_VIEWPAGE = 1;
	public static final int EVENT_TYPE_LOGIN = 2;
	public static final int EVENT_TYPE_EXIT_LOGIN = 3;
	public static final int EVENT_TYPE_LETTER_COUNT = 4;
	public static final int EVENT_TYPE_LETTER_CLICK = 5;

	private static Map<Integer, ArrayList<WeakReference<EventListener>>> mEventMap = new HashMap<Integer, ArrayList<WeakReference<EventListener>>>();
	private static Map<Integer, ArrayList<WeakReference<PreEventListener>>> mPreEventMap = new HashMap<Integer, ArrayList<WeakReference<PreEventListener>>>();
	private static Map<Integer, ArrayList<WeakReference<EventListener>>> mTmpEventMap = new HashMap<Integer, ArrayList<WeakReference<EventListener>>>();
	private static Map<Integer, ArrayList<WeakReference<PreEventListener>>> mTmpPreEventMap = new HashMap<Integer, ArrayList<WeakReference<PreEventListener>>>();

	/**
	 * Moves every normal registration into the temp map; listeners added before restoreListener go
	 * into fresh lists.
	 */
	public static void storeListener() {
		mTmpEventMap.putAll(mEventMap);
		mEventMap.clear();
	}

	/**
	 * putAll replaces whole lists per type: if type 2 held [A] when stored and B was added
	 * meanwhile, restoring leaves [A] and B is dropped.
	 */
	public static void restoreListener() {
		mEventMap.putAll(mTmpEventMap);
		mTmpEventMap.clear();
	}

	public static void addListener(int eventType, EventListener eventListener) {
		ArrayList<WeakReference<EventListener>> list = mEventMap.get(eventType);
		if (list == null) {
			list = new ArrayList<WeakReference<EventListener>>();
		}
		WeakReference<EventListener> wrf = new WeakReference<EventListener>(
				eventListener);

		// WeakReference compares by identity and wrf is new, so a listener added twice is held
		// twice and fires twice.
		if (!list.contains(wrf)) {
			list.add(wrf);
			mEventMap.put(eventType, list);
		}
	}

	public static void removeListener(int eventType, EventListener eventListener) {
		ArrayList<WeakReference<EventListener>> list = mEventMap.get(eventType);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				EventListener l = list.get(i).get();
				// Compares the referent by identity and removes only the first match, so one call
				// undoes one addListener.
				if (l == eventListener) {
					list.remove(i);
					return;
				}
			}
		}

	}

	/**
	 * Drops all normal listeners for the type; its pre-listeners stay.
	 */
	public static void removeListener(int eventType) {
		mEventMap.remove(eventType);
	}

	public static void addPreListener(int eventType,
			PreEventListener eventListener) {
		ArrayList<WeakReference<PreEventListener>> list = mPreEventMap
				.get(eventType);
		if (list == null) {
			list = new ArrayList<WeakReference<PreEventListener>>();
		}
		WeakReference<PreEventListener> wrf = new WeakReference<PreEventListener>(
				eventListener);
		list.add(wrf);
		mPreEventMap.put(eventType, list);
	}

	public static void fireEvent(int eventType, Intent data) {
		ArrayList<WeakReference<PreEventListener>> preList = mPreEventMap
				.get(eventType);
		if (preList != null) {
			for (int i = 0; i < preList.size(); i++) {
				PreEventListener listener = preList.get(i).get();
				if (listener != null) {
					listener.onPreEvent(eventType, data);
				}
			}
		}

		ArrayList<WeakReference<EventListener>> list = mEventMap.get(eventType);
		if (list != null) {
			// A copy, so a listener that removes itself in onEvent leaves the next one in place.
			list = new ArrayList<WeakReference<EventListener>>(list);
			for (int i = 0; i < list.size(); i++) {
				EventListener listener = list.get(i).get();
				if (listener != null) {
					listener.onEvent(eventType, data);
				}
			}
		}
	}

	public static void fireEvent(int eventType) {
		// Listeners get a null Intent from this form.
		fireEvent(eventType, null);
	}

}
