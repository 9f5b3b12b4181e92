package ru.pelraro.filter;

public final class R {
    private R(){}
}
