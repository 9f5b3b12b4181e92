package ru.pelraro.portal.stub;

public final class R {
    private R() {}
}
