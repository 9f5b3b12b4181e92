package ru.pelraro.calleridentification.api;

public final class R {

    private R() {
    }

}
