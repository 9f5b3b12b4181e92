package ru.pelraro.data.entities;

/**
 * An entity with a database-generated row id, beside its own identifier.
 */
public interface RawId<ID> {

    ID getGeneratedId();

    void setGeneratedId(ID id);
}
