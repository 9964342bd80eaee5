/*
 * A single-method callback receiving one successful value; Completer implements it.
 */
package unnamed;

public interface Reply {
    void success(Object value);
}
