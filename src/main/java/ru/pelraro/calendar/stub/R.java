package ru.pelraro.calendar.stub;

public final class R {

    private R() {
    }

}
