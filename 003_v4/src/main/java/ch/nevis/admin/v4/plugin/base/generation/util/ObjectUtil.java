/*
 * Sets a named property on an object by reflection. The key becomes a setter name,
 * findMatchingMethod picks a public one-argument setter compatible with the value's type, and set
 * falls back to a String setter for non-String values. Failures from the setter lookup and
 * invocation surface as IllegalArgumentException.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Objects;

/**
 * Helper class to easily work with objects using reflection.
 */
public final class ObjectUtil {

    /**
     * MessageFormat treats doubled single quotes as literal quotes, so each placeholder appears
     * quoted in the message.
     */
    static final String FAILED_TO_INVOKE = "failed to invoke setter method ''{0}'' for key ''{1}'', value ''{2}'' on object ''{3}''";

    private ObjectUtil() {
        // don't instantiate
    }

    /**
     * Set a property's value.
     * 
     * @param key Property name
     * @param value Property value
     * @param object Object
     * @throws IllegalArgumentException if no matching setter was found or invoking it failed
     * @throws NullPointerException if key or object is null
     */
    public static void set(final String key, final Object value, final Object object) {
        Objects.requireNonNull(key, "key must not be null");
        Objects.requireNonNull(object, "object must not be null");

        // Only the first letter is upper-cased, and underscores after it are dropped without
        // capitalising the next letter: key "bind_address" gives "setBindaddress". An empty key
        // throws StringIndexOutOfBoundsException here, outside the try.
        final String setterMethodName = "set" + key.substring(0, 1).toUpperCase()
                + (key.length() > 1 ? key.substring(1) : "").replace("_", "");

        try {
            if (value instanceof String) {
                Method setter = findMatchingMethod(object.getClass(), setterMethodName, String.class);
                if (setter != null) {
                    setter.invoke(object, value);
                    return;
                }
            } else if (value instanceof Integer) {
                // An Integer setter is tried first. A setter declared with primitive int does not
                // match, since int.class is not assignable from Integer.class, so such a value
                // falls to the String setter below.
                Method setter = findMatchingMethod(object.getClass(), setterMethodName, Integer.class);
                if (setter != null) {
                    setter.invoke(object, value);
                    return;
                }
                setter = findMatchingMethod(object.getClass(), setterMethodName, String.class);
                if (setter != null) {
                    setter.invoke(object, String.valueOf(value));
                    return;
                }
            } else {
                // A null value lands here and value.getClass() throws; the catch below wraps that
                // in an IllegalArgumentException.
                Method setter = findMatchingMethod(object.getClass(), setterMethodName, value.getClass());
                if (setter != null) {
                    setter.invoke(object, value);
                    return;
                }
                setter = findMatchingMethod(object.getClass(), setterMethodName, String.class);
                if (setter != null) {
                    setter.invoke(object, String.valueOf(value));
                    return;
                }
            }
        } catch (final Exception e) {
            throw new IllegalArgumentException(MessageFormat.format(FAILED_TO_INVOKE, setterMethodName, key, value, object), e);
        }
        throw new IllegalArgumentException(MessageFormat.format(FAILED_TO_INVOKE, setterMethodName, key, value, object)
                + " : no matching setter method found");
    }

    /**
     * Returns the first public method, inherited ones included, that has this name, is not
     * varargs, has the same arity, and has each parameter type assignable from the given class;
     * for example, set(Object) accepts String.class. Order among overloads follows getMethods, and
     * null means none matched.
     */
    public static Method findMatchingMethod(Class<?> clazz, String methodName, Class<?>... paramClasses) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName) && !method.isVarArgs()
                    && method.getParameterTypes().length == paramClasses.length) {
                boolean match = true;
                for (int i = 0; i < paramClasses.length; i++) {
                    final Class<?> methodParamClass = method.getParameterTypes()[i];
                    final Class<?> callerParamClass = paramClasses[i];
                    if (!methodParamClass.isAssignableFrom(callerParamClass)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return method;
                }
            }
        }
        return null;
    }
}
