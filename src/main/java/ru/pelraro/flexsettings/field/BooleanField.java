/*
 * Boolean settings field that starts as false. withName builds a fresh field with that default and
 * does not copy the current value.
 */
package ru.pelraro.flexsettings.field;

public class BooleanField extends PrimitiveField<Boolean> {

    public BooleanField(String name) {
        super(name, false);
    }

    @Override
    public Field withName(String name) {
        return new BooleanField(name);
    }

    @Override
    public String toString() {
        return "(BooleanField) \"" + getName() + "\" = " + getValue();
    }
}
