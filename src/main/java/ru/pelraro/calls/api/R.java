package ru.pelraro.calls.api;

public final class R {

    private R() {
    }

}
