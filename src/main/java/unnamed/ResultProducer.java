package unnamed;

/**
 * The job whose value a DispatchTask made by the four-argument constructor hands to its completer.
 */
public interface ResultProducer extends Task {
}
