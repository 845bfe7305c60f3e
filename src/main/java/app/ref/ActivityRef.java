/*
 * Holds an Activity weakly, so this reference alone does not keep the Activity alive.
 */
package app.ref;

import android.app.Activity;

public class ActivityRef extends WeakRef<Activity> {

    public ActivityRef(final Activity activity) {
        super(activity);
    }
}
