package ru.pelraro.clipboard.stub;

public final class R {
    private R() {
    }
}
