/*
 * String settings field that starts as the empty string. toString wraps the value in quotes, and
 * withName returns a fresh field with the starting value.
 */
package ru.pelraro.flexsettings.field;

public class StringField extends PrimitiveField<String> {

    public StringField(String name) {
        super(name, "");
    }

    @Override
    public Field withName(String name) {
        return new StringField(name);
    }

    @Override
    public String toString() {
        return "(StringField) \"" + getName() + "\" = \"" + (String) getValue() + "\"";
    }
}
