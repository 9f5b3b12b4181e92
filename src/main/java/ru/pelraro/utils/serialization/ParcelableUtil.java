/*
 * Converts a Parcelable to raw parcel bytes and back, each time taking a pooled Parcel and
 * recycling it in finally, even when writing or reading throws.
 */
package ru.pelraro.utils.serialization;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Turns a Parcelable into its parcelled bytes and back.
 */
final class ParcelableUtil {

    private ParcelableUtil() {
    }

    static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // Unmarshalling leaves the position at the end of the data, so reading must be rewound
            // to 0 before the creator runs.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
