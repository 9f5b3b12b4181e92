/*
 * Lookup interface with resolve and restore, both taking and returning Object.
 */
package ru.pelraro.util;

public interface Registry <ID, V extends Object> {
    public Object resolve(Object id);
    public Object restore(Object id);
}
