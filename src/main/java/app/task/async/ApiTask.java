/*
 * Holds the shared inputs for tasks that build a request from a JSON payload and an amount, then
 * report the result to registered listeners whose ids appear in the filter set.
 */
package app.task.async;

import app.registry.ResultListenerRegistry;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ApiTask extends BaseTask {

    protected final ResultListenerRegistry listeners;
    protected final HashSet<String> filters;
    protected final JSONObject payload;
    protected final double amount;

    public ApiTask(final DataSource dataSource,
                   final ResultListenerRegistry listeners,
                   final HashSet<String> filters,
                   final JSONObject payload,
                   final double amount) {
        super(dataSource);
        this.listeners = listeners;
        // The filter set is copied, so later changes to the caller's set do not affect this task.
        this.filters = new HashSet<>(filters);
        this.payload = payload;
        this.amount = amount;
    }
}
