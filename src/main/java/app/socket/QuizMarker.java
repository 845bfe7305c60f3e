package app.socket;

/**
 * The socket clients' common surface (connect, send, listeners, disconnect); members that not every
 * client has are default methods.
 */
public interface QuizMarker {

    void connect(int port, String url);

    void registerListeners();

    default void send(String message) {
    }

    default void sendMessage(String message) {
    }

    /** A client without its own disconnect closes. */
    default void disconnect() {
        close();
    }

    default void close() {
    }

    default boolean isSocketConnected() {
        return false;
    }
}
