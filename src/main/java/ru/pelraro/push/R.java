package ru.pelraro.push;

public final class R {
    private R() {
    }
}
