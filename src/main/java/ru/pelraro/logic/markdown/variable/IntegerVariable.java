/*
 * Holds one int and passes it to the visitor's visitInteger, returning whatever that visitor
 * produces.
 */
package ru.pelraro.logic.markdown.variable;

public class IntegerVariable extends Variable {

    private final int value;

    public IntegerVariable(int value){
        this.value = value;
    }

    @Override
    public Object acceptVisitor(VariableVisitor visitor) throws VariableFormatException {
        return visitor.visitInteger(value);
    }
}
