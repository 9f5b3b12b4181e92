package ru.pelraro.utils.serialization;

import android.content.Intent;

/**
 * An Intent that can go through Java serialization (e.g. in work data).
 */
public class SerializableIntent extends SerializableParcelable<Intent> {

    private static final long serialVersionUID = 1L;

    public SerializableIntent(Intent intent) {
        super(intent);
    }

    @Override
    public Intent value() {
        return value(Intent.CREATOR);
    }
}
