package ru.pelraro.logic.content;

/**
 * An object to map properties from <em>source</em> to <em>destination</em> object.
 */
public interface EntityMapper<T> {

    /**
     * Both arguments are untyped, so implementations must cast them themselves.
     */
    void mapFrom(Object fromObject, Object toObject);
}
