package ru.pelraro.mailapp;

/**
 * Thrown while parsing the configuration when a field that must be present is missing or
 * unreadable; the part being parsed is dropped.
 */
public class RequiredFieldException extends Exception {

    private final String fieldName;

    public RequiredFieldException(String fieldName) {
        super("Required field '" + fieldName + "' is missing or invalid");
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
