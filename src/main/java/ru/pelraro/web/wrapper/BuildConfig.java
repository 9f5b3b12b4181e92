package ru.pelraro.web.wrapper;

public final class BuildConfig {}
