package ru.pelraro.facebook.ads.impl;

public final class R {

    private R() {
    }
}
