/*
 * Long settings field that defaults to 0L. withName returns a new field at that default, so the
 * current value is dropped.
 */
package ru.pelraro.flexsettings.field;

public class LongField extends PrimitiveField<Long> {

    public LongField(String name) {
        super(name, 0L);
    }

    @Override
    public Field withName(String name) {
        return new LongField(name);
    }

    @Override
    public String toString() {
        return "(LongField) \"" + getName() + "\" = " + getValue();
    }
}
