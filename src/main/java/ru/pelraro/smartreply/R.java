package ru.pelraro.smartreply;

public final class R {
    private R() {
    }
}
