package ru.pelraro.smoothie.web.auth;

public final class BuildConfig {}
