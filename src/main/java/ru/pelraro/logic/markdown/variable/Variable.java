/*
 * Visitor base: each subclass keeps one typed value and dispatches it to the matching
 * VariableVisitor method, whose type parameter sets the result type.
 */
package ru.pelraro.logic.markdown.variable;

public abstract class Variable {
    public abstract <T> T acceptVisitor(VariableVisitor<T> visitor) throws VariableFormatException;

    public interface VariableVisitor<T> {
        T visitInteger(int value) throws VariableFormatException;
        T visitBoolean(boolean value) throws VariableFormatException;
        T visitString(String value) throws VariableFormatException;
    }
}
