/*
 * Two filters are equal when they are the same class and their type fields are equal or both null.
 * The hash follows the same field, with null hashing to 0.
 */
package ru.pelraro.data.cmd.database;

public class IdentityCollectionFilter<T> implements CollectionFilter<T> {

    private Class type;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IdentityCollectionFilter<?> that = (IdentityCollectionFilter<?>) o;

        return type != null ? type.equals(that.type) : that.type == null;

    }

    @Override
    public int hashCode() {
        return type != null ? type.hashCode() : 0;
    }
}
