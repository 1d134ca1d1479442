/*
 * A list of listeners for one hook; the firing code walks all(), which cannot be used to change
 * the list.
 */
package com.renretra.stowage.port;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One hook's listeners, in registration order. */
public final class Event<T> {

	private final List<T> listeners = new CopyOnWriteArrayList<>();

	public void register(T listener) {
		listeners.add(listener);
	}

	public List<T> all() {
		return Collections.unmodifiableList(listeners);
	}
}
