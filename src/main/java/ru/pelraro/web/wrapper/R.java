package ru.pelraro.web.wrapper;

public final class R {
    private R() {
    }
}
