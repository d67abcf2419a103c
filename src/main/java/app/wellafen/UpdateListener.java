/*
 * Receives the outcome of one UpdateChecker fetch: stored data, a parse error, an empty response
 * to retry, or an empty response after the attempt limit.
 */
package app.wellafen;

public interface UpdateListener {
    void onSuccess();
    void onFailure();

    void onRetry();

    void onLimitReached();
}
