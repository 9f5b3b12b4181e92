/*
 * Holds one string reference, which may be null, and passes it unchanged to visitString, returning
 * the visitor's result.
 */
package ru.pelraro.logic.markdown.variable;

public class StringVariable extends Variable{

    private final String value;

    public StringVariable(String value){
        this.value = value;
    }

    @Override
    public Object acceptVisitor(VariableVisitor visitor) throws VariableFormatException {
        return visitor.visitString(value);
    }
}
