package ru.pelraro.logic.markdown.variable;

/**
 * A variable's value cannot be read in the form asked for.
 */
public class VariableFormatException extends Exception {
    public VariableFormatException(String message) {
        super(message);
    }
}
