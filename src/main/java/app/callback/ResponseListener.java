package app.callback;

/**
 * Receives the result of a background task on the main thread.
 */
public interface ResponseListener {
    /**
     * result is untyped, and each caller casts it to what it expects, such as String or File.
     */
    void onResult(Object result);
}
