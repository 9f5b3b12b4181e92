package ru.pelraro.pushfilter;

public final class R {
    private R() {}
}
