package ru.pelraro.web.js.bridge;

public final class BuildConfig {}
