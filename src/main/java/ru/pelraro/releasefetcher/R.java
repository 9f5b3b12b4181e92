package ru.pelraro.releasefetcher;

public final class R {

    private R() {}
}
