package ru.pelraro.utils.serialization;

import android.os.Bundle;

/**
 * A Bundle that can go through Java serialization (e.g. in work data).
 */
public class SerializableBundle extends SerializableParcelable<Bundle> {

    private static final long serialVersionUID = 1L;

    public SerializableBundle(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Bundle value() {
        return value(Bundle.CREATOR);
    }
}
