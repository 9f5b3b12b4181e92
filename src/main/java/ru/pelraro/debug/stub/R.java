package ru.pelraro.debug.stub;

public final class R {
    // empty private constructor to prevent R being instantiated
    private R() {
    }
}
