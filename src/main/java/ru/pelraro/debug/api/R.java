package ru.pelraro.debug.api;

public final class R {
    // empty private constructor to prevent R being instantiated
    private R() {
    }
}
