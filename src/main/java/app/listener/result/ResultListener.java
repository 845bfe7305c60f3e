package app.listener.result;

/**
 * Receives the encoded result of a task; only listeners whose id is in the task's filter set are
 * told.
 */
public interface ResultListener {
    /**
     * Compared with the ids in a task's filter set to choose who is told.
     */
    String getId();

    void publishUpdate(final String encoded, final double amount);

    void publish(final String encoded, final double amount);
}
