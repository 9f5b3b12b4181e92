package ru.pelraro.calls.stub;

public final class R {

    private R() {
    }
}
