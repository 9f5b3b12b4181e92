package ru.pelraro.permissions;

public final class R {
    private R() {}
}
