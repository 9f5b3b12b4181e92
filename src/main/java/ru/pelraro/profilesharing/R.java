package ru.pelraro.profilesharing;

public final class R {
    private R() {}
}
