package ru.pelraro.portal.features;

public final class R {
    private R() {
    }
}
