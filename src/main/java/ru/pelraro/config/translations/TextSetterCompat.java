/*
 * Sets a TextView's text from a string resource id by calling TextView.setText directly.
 */
package ru.pelraro.config.translations;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class TextSetterCompat {

    public static void setText(@NonNull TextView view, @StringRes int resId) {
        view.setText(resId);
    }
}
