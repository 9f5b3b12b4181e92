package ru.pelraro.calendar.api.stub;

public final class R {

    private R() {
    }

}
