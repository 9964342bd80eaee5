/*
 * Callback with one method, onError, which receives a throwable.
 */
package unnamed;

public interface SessionListener {
    void onError(Throwable error);
}
