/*
 * Holds one value as a plain Object, so setValue accepts any type whatever T is. Subclasses supply
 * the starting value.
 */
package ru.pelraro.flexsettings.field;

public abstract class PrimitiveField<T> extends Field {
    private Object value;

    public PrimitiveField(String name, Object v) {
        super(name);
        value = v;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
