package ru.pelraro.logic.markdown;

/**
 * The text holds a character that no markdown token starts with.
 */
public class TokenMgrError extends Error {

    private static final long serialVersionUID = 1L;

    public TokenMgrError(String message) {
        super(message);
    }
}
