/*
 * Clears the DataSource's stored data in the background, so the next CheckedTask compares its
 * payload against null.
 */
package app.task.async;

public class SimpleTask extends BaseTask {

    public SimpleTask(DataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected String doInBackground(Object... params) {
        dataSource.setData(null);
        return null;
    }
}
