package unnamed;

/**
 * Something that happened, handed to a result callback as it is.
 */
public class Event {
}
