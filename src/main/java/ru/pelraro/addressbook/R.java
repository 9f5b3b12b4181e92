package ru.pelraro.addressbook;

public final class R {
    private R() {
    }
}
