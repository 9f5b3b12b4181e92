package ru.pelraro.localnotificationfilter;

public final class R {
    private R() {
    }
}
