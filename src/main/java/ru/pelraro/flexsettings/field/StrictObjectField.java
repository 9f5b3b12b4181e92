/*
 * Object field whose children are fixed at construction. Arrays.asList gives a fixed-size list
 * backed by the varargs array, which ObjectField then sorts by name.
 */
package ru.pelraro.flexsettings.field;

import java.util.Arrays;

public class StrictObjectField extends ObjectField {

    public StrictObjectField(String name, Field... fields) {
        super(name, Arrays.asList(fields));
    }

    @Override
    public Field withName(String name) {
        return null;
    }

    @Override
    public String toString() {
        return "(StrictObjectField) \"" + getName() + "\"";
    }
}
