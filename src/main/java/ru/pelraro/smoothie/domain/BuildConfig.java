package ru.pelraro.smoothie.domain;

public final class BuildConfig {}
