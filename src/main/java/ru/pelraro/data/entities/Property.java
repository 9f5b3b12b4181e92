package ru.pelraro.data.entities;

/**
 * A flag the server may or may not have told: SET or NOT_SET when it did, UNDEFINED while it has
 * not (so a merge keeps the stored value). Stored by constant name.
 */
public enum Property {
    SET,
    NOT_SET,
    UNDEFINED
}
