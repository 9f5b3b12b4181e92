package ru.pelraro.calleridentification.stub;

public final class R {

    private R() {
    }
}
