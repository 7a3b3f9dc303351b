/*
 * Provides one lazily created BrinotoEventBus through getDefault, whose methods call straight
 * through to greenrobot's default EventBus, so registrations and sticky events live in that
 * library bus rather than here. register and unregister first ask isRegistered, so a repeated
 * register, or an unregister of an unknown subscriber, does nothing instead of reaching the
 * library.
 */
package com.brinoto.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Thin wrapper: every call forwards to EventBus.getDefault(), so all callers share one underlying
 * bus whichever BrinotoEventBus instance they hold.
 */
public class BrinotoEventBus {

	private static BrinotoEventBus mInstance;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static BrinotoEventBus getDefault() {
		if(mInstance == null) {
			mInstance = new BrinotoEventBus();
		}
		return mInstance;
	}

	public void register(Object subscriber) {
		if(!EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().register(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		if(EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().unregister(subscriber);
		}
	}

	public void cancelEventDelivery(Object event) {
		EventBus.getDefault().cancelEventDelivery(event);
	}

	public void getStickyEvent(Class<?> eventType) {
		EventBus.getDefault().getStickyEvent(eventType);
	}

	public void hasSubscriberForEvent(Class<?> eventClass) {
		EventBus.getDefault().hasSubscriberForEvent(eventClass);
	}

	public void post(Object event) {
		EventBus.getDefault().post(event);
	}

	public void postSticky(Object event) {
		EventBus.getDefault().postSticky(event);
	}

	public void removeAllStickyEvents() {
		EventBus.getDefault().removeAllStickyEvents();
	}

	public void removeStickyEvent(Object event) {
		EventBus.getDefault().removeStickyEvent(event);
	}

	public void removeStickyEvents(Class<?> eventType) {
		EventBus.getDefault().removeStickyEvent(eventType);
	}
}
