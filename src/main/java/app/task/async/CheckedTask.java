/*
 * Sends the payload only when it differs from the one the DataSource last stored. The background
 * step compares the two, stores the new payload and returns the encoded request. The post step
 * passes that result to the filtered listeners through publishUpdate. A null or empty result
 * reaches no listener, but still ends the task so the queue moves on.
 */
package app.task.async;

import android.text.TextUtils;

import app.registry.ResultListenerRegistry;
import app.listener.result.ResultListener;
import app.util.Encoder;
import app.util.RequestBuilder;

import java.util.HashSet;

import org.json.JSONObject;

public class CheckedTask extends ApiTask {

    public CheckedTask(final DataSource dataSource,
                         final ResultListenerRegistry listeners,
                         final HashSet<String> filters,
                         final JSONObject payload,
                         final double amount) {
        super(dataSource, listeners, filters, payload, amount);
    }

    private void notifyListeners(final String encoded) {
        for (final ResultListener listener : listeners.getListeners()) {
            if (filters.contains(listener.getId())) {
                listener.publishUpdate(encoded, amount);
            }
        }
    }

    @Override
    protected void onPostExecute(String encoded) {
        if (!TextUtils.isEmpty(encoded)) {
            notifyListeners(encoded);
        }
        super.onPostExecute(encoded);
    }

    @Override
    protected String doInBackground(Object... params) {
        // Nothing to send when the payload matches the last stored one.
        if (RequestBuilder.isSame(payload, dataSource.getData())) {
            // Returning null makes onPostExecute skip notification for a repeated payload.
            return null;
        }
        // The payload is stored before encoding, so a following task with the same payload is
        // skipped.
        dataSource.setData(payload);
        return Encoder.encode(RequestBuilder.build(payload, amount).toString());
    }
}
