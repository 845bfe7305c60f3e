/*
 * Weak holder typed to a View subclass, so get returns that subtype directly.
 */
package app.ref;

import android.view.View;

public class ViewRef<T extends View> extends WeakRef<T> {

    public ViewRef(final T view) {
        super(view);
    }
}
