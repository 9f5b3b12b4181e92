/*
 * Holds one boolean and passes it to the visitor's visitBoolean, returning whatever that visitor
 * produces.
 */
package ru.pelraro.logic.markdown.variable;

public class BooleanVariable extends Variable {

    private final boolean value;

    public BooleanVariable(boolean value){
        this.value = value;
    }

    @Override
    public Object acceptVisitor(VariableVisitor visitor) throws VariableFormatException {
        return visitor.visitBoolean(value);
    }
}
