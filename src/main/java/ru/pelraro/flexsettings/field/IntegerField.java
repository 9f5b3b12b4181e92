/*
 * Integer settings field that defaults to 0. withName gives a new field with that default, so the
 * current value is not carried over.
 */
package ru.pelraro.flexsettings.field;

public class IntegerField extends PrimitiveField<Integer> {
    public IntegerField(String name) {
        super(name, 0);
    }

    @Override
    public Field withName(String name) {
        return new IntegerField(name);
    }

    @Override
    public String toString() {
        return "(IntegerField) \"" + getName() + "\" = " + getValue();
    }
}
