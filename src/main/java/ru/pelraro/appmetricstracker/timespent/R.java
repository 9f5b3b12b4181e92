package ru.pelraro.appmetricstracker.timespent;

public final class R {
    private R() {
    }
}
