package ru.pelraro.smoothie.domain;

public final class R {
    private R() {
    }
}
