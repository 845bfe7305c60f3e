/*
 * Wraps a WeakReference that can be replaced. get returns null once the held object has been
 * collected.
 */
package app.ref;

import java.lang.ref.WeakReference;

public class WeakRef<T> {

	private WeakReference<T> ref;
	
	public WeakRef(final T val) {
		this.ref = new WeakReference<T>(val);
	}

	public T get() {
		return ref.get();
	}

    /**
     * Returns false when either side is null; otherwise it uses the held object's equals.
     */
    public boolean refersTo(final Object other) {
        final T current = get();
        return (current != null) && (other != null) && current.equals(other);
    }

	/**
	 * Swaps in a fresh reference; set(null) makes isCleared true.
	 */
	public void set(final T val) {
		this.ref = new WeakReference<T>(val);
	}

    public boolean isCleared() {
        return ref.get() == null;
    }
}
