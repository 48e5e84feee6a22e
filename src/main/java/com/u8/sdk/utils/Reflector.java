/*
 * Wraps a class, and optionally an instance, so a method or field can be found by name and used
 * even when it is not public. Calls chain: on(...) fixes the class and target, method(...) or
 * field(...) stores the member found, and callStatic or get then uses it. Those calls must
 * therefore come after the matching lookup. Reflection failures are rethrown as
 * IllegalStateException; only hasClass turns a failure into false.
 */
package com.u8.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Small reflection helper: on(class or object).method(...).callStatic(...), field(...).get(). */
public class Reflector {
    private final Class<?> type;
    private final Object target;
    private Method method;
    private Field field;

    private Reflector(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static Reflector on(String className) {
        try {
            return new Reflector(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Reflector on(Object target) {
        // Uses the runtime class of target, so a subclass instance is searched starting from the
        // subclass.
        return new Reflector(target.getClass(), target);
    }

    public Reflector method(String name, Class<?>... parameterTypes) {
        try {
            // getDeclaredMethod finds only methods declared on this exact class, not inherited
            // ones, unlike the field lookup below.
            method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return this;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object callStatic(Object... args) {
        try {
            // The null receiver means the stored method must be static.
            return method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Reflector field(String name) {
        // Walks from the class up through its superclasses, so an inherited private field is
        // found. The first match wins, so a subclass field hides a superclass field of the same
        // name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
                field.setAccessible(true);
                return this;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalStateException("no field " + name + " in " + type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        try {
            // Reads from target, which is null after on(className), so only static fields can be
            // read then. The cast is unchecked, and a wrong T fails at the caller's assignment.
            return (T) field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
