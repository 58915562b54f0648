/*
 * Stand-in for the Adobe AIR runtime API (not the real runtime): an extension context. The host side
 * gives it its Activity (setActivity) and reads the status events the code dispatches (pollStatusEvent).
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class FREContext {

	/** One dispatched status event. */
	public static final class StatusEvent {
		public final String code;
		public final String level;

		StatusEvent(String code, String level) {
			this.code = code;
			this.level = level;
		}

		@Override
		public String toString() {
			return code + ":" + level;
		}
	}

	private final ConcurrentLinkedQueue<StatusEvent> events = new ConcurrentLinkedQueue<>();
	private volatile Activity activity;

	public FREContext() {
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** Queues the event for the host; never calls back into the caller. */
	public void dispatchStatusEventAsync(String code, String level) {
		events.add(new StatusEvent(code, level));
	}

	/** Host side: the Activity the context runs in. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Host side: the oldest queued event, removed, or null. */
	public StatusEvent pollStatusEvent() {
		return events.poll();
	}

	/** Host side: the queued events, oldest first, left in the queue. */
	public List<StatusEvent> statusEvents() {
		return new ArrayList<>(events);
	}
}
