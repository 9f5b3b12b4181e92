package ru.pelraro.error_resolver;

public final class R {

    private R() {
    }
}
