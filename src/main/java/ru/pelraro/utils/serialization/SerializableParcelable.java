/*
 * Lets a Parcelable travel through Java serialization by keeping it as a marshalled byte array,
 * which subclasses turn back into objects through value(creator).
 */
package ru.pelraro.utils.serialization;

import android.os.Parcelable;

import java.io.Serializable;

public abstract class SerializableParcelable<T extends Parcelable> implements Serializable {

    private final byte[] mSerializedObject;

    public SerializableParcelable(T object) {
        mSerializedObject = ParcelableUtil.marshall(object);
    }

    public abstract T value();

    /**
     * Each equals or hashCode call unmarshalls the bytes again, so a comparison rebuilds both
     * objects.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return value().equals(((SerializableParcelable) o).value());
    }

    @Override
    public int hashCode() {
        return value().hashCode();
    }

    protected T value(Parcelable.Creator<T> creator) {
        return (T) ParcelableUtil.unmarshall(mSerializedObject, creator);
    }
}
