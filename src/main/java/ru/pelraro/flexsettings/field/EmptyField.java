/*
 * Named field that carries no value: it starts as null, and toString prints only its type and
 * name.
 */
package ru.pelraro.flexsettings.field;

public class EmptyField extends PrimitiveField<Void> {

    public EmptyField(String name) {
        super(name, null);
    }

    @Override
    public Field withName(String name) {
        return new EmptyField(name);
    }

    @Override
    public String toString() {
        return "(EmptyField) \"" + getName() + "\"";
    }
}
