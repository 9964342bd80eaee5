package unnamed;

/**
 * Calls a method reference with a value of its own.
 */
public interface Invoker {
    /**
     * Any exception the call raises passes to the caller.
     */
    void invoke(MethodRef ref) throws Exception;
}
