/*
 * Encodes the request for the payload and amount every time, with no comparison against earlier
 * data. After the task finishes, it publishes the result to every listener whose id is in the
 * filter set. Unlike CheckedTask, it neither reads nor updates the DataSource, calls publish
 * rather than publishUpdate, and does not check for an empty result.
 */
package app.task.async;

import app.registry.ResultListenerRegistry;
import app.listener.result.ResultListener;
import app.util.Encoder;
import app.util.RequestBuilder;

import java.util.HashSet;

import org.json.JSONObject;

public class SubmitTask extends ApiTask {

    public SubmitTask(final DataSource dataSource,
                      final ResultListenerRegistry listeners,
                      final HashSet<String> filters,
                      final JSONObject payload,
                      final double amount) {
        super(dataSource, listeners, filters, payload, amount);
    }

    @Override
    protected void onPostExecute(String encoded) {
        for (final ResultListener listener : listeners.getListeners()) {
            if (filters.contains(listener.getId())) {
                listener.publish(encoded, amount);
            }
        }
        super.onPostExecute(encoded);
    }

    @Override
    protected String doInBackground(Object... params) {
        return Encoder.encode(RequestBuilder.build(payload, amount).toString());
    }
}
