package unnamed;

import java.lang.reflect.Method;

/**
 * Looks up a bluetooth profile's connection state through a method found by reflection. Kind 0,
 * the only one, calls the method on the target with the profile.
 */
public final class ProfileStateLookup {
    private final Method method;
    private final Object target;

    /**
     * The kind is not kept.
     */
    public ProfileStateLookup(int kind, Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    public Object apply(int profile) throws ReflectiveOperationException {
        // The int profile is boxed to an Integer; exceptions from the target arrive wrapped in
        // InvocationTargetException.
        return method.invoke(target, profile);
    }
}
