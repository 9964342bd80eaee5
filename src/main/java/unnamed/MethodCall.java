package unnamed;

import java.util.Map;

/**
 * One call from the Dart side: the method's name and its arguments by key.
 */
public final class MethodCall {
    public final String method;
    private final Map<String, Object> arguments;

    /**
     * Arguments may be null, as when a call carries none; argument then answers null for every
     * key.
     */
    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Returns the argument under key, or null when there is none.
     */
    public Object argument(String key) {
        return arguments != null ? arguments.get(key) : null;
    }
}
