package ru.pelraro.offline.bundle;

public final class R {
    private R() {
    }
}
