package ru.pelraro.notes.api;

public final class R {
    private R() {
    }
}
