package unnamed;

import java.lang.reflect.Method;

/**
 * A reference to the method called name, taking arity arguments, that owner declares, bound to
 * receiver.
 */
public final class MethodRef {
    private final int arity;
    private final Object receiver;
    private final Class<?> owner;
    private final String name;

    /**
     * Signature, flags and the last two values are not kept.
     */
    public MethodRef(int arity, Object receiver, Class<?> owner, String name, String signature, int flags,
            int unused, int kind) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
    }

    /**
     * Calls the referenced method on the receiver with these arguments.
     */
    public Object call(Object... args) throws ReflectiveOperationException {
        // Only public methods, inherited ones too, are searched; the first with this name and
        // parameter count is invoked.
        for (Method method : owner.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity) {
                return method.invoke(receiver, args);
            }
        }
        throw new NoSuchMethodException(owner.getName() + "." + name);
    }
}
