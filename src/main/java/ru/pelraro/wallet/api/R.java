package ru.pelraro.wallet.api;

public final class R {
    private R() {
    }
}
