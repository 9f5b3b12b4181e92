package ru.pelraro.database;

public final class R {
    // empty private constructor to prevent R being instantiated
    private R() {
    }
}
