/*
 * Renders each variable type as text: booleans as "true" or "false", integers in decimal form, and
 * strings returned as they are.
 */
package ru.pelraro.logic.markdown.variable;

public class StringVariableVisitor implements Variable.VariableVisitor<String>{
    @Override
    public String visitBoolean(boolean value) {
        return Boolean.toString(value);
    }

    @Override
    public String visitInteger(int value) {
        return Integer.toString(value);
    }

    @Override
    public String visitString(String value) {
        return value;
    }
}
