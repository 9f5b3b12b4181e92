/*
 * Joins first and last name with one space, skipping null or empty parts.
 */
package ru.pelraro.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NameUtils {

    public static String getFullName(String firstName, String lastName) {
        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(firstName)) {
            names.add(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            names.add(lastName);
        }
        // Both parts missing gives an empty string; a first name alone comes back with no trailing
        // space.
        return TextUtils.join(" ", names);
    }
}
