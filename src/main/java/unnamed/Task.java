package unnamed;

/**
 * A job that gives one value when called.
 */
public interface Task {
    /**
     * Any exception the job throws passes to the caller.
     */
    Object call() throws Exception;
}
