/*
 * Provides an AsyncTask base that produces a String in the background, then tells its single
 * TaskListener that it has finished. Subclasses share a DataSource that holds JSON data between
 * tasks. runOn uses executeOnExecutor with the supplied pool on versions above Honeycomb, and
 * plain execute otherwise.
 */
package app.task.async;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class BaseTask extends AsyncTask<Object, Void, String> {

    public interface TaskListener {
        void onFinished(final BaseTask task);
    }

    public interface DataSource {
        void setData(final JSONObject data);
        JSONObject getData();
    }

    private TaskListener listener;
    protected final DataSource dataSource;

    public BaseTask(final DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setListener(final TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(final String result) {
        // TaskQueue.enqueue sets this listener. Subclasses call super.onPostExecute last, so the
        // queue advances only after they have notified their own listeners.
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    public void runOn(final ThreadPoolExecutor executor) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(executor);
        } else {
            execute();
        }
    }
}
