package ru.pelraro.calendar.widget.stub;

public final class R {

    private R() {
    }
}
