package ru.pelraro.data.entities;

/**
 * An entity that carries its own identifier (the server or database key).
 */
public interface Identifier<ID> {

    ID getId();

    void setId(ID id);
}
