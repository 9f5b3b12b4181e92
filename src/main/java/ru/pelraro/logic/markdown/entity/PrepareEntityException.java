package ru.pelraro.logic.markdown.entity;

/**
 * An entity of a markdown text cannot give its final text.
 */
public class PrepareEntityException extends Exception {
    public PrepareEntityException(String message) {
        super(message);
    }
}
