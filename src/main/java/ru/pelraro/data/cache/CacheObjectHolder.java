package ru.pelraro.data.cache;

import java.util.Objects;

/**
 * One cached object together with the id it is cached under.
 */
public class CacheObjectHolder<ID, T> {

    private final ID mId;
    private final T mObject;

    public CacheObjectHolder(ID id, T object) {
        mId = id;
        mObject = object;
    }

    public ID getId() {
        return mId;
    }

    public T getObject() {
        return mObject;
    }

    /**
     * Holders are equal when they hold the same id, so a set keeps one holder per cached object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(mId, ((CacheObjectHolder<?, ?>) o).mId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mId);
    }

    @Override
    public String toString() {
        return "CacheObjectHolder{id=" + mId + ", object=" + mObject + "}";
    }
}
