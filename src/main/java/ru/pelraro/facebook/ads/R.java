package ru.pelraro.facebook.ads;

public final class R {

    private R() {
    }
}
