package app.registry;

import app.listener.result.ResultListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners that tasks report to; callers add and remove them on the returned list.
 */
public class ResultListenerRegistry {

    /**
     * Copy-on-write, so tasks can walk the list while callers add or remove listeners.
     */
    private final List<ResultListener> listeners = new CopyOnWriteArrayList<>();

    public List<ResultListener> getListeners() {
        return listeners;
    }
}
