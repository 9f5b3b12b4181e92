package ru.pelraro.smoothie.presentation;

public final class BuildConfig {}
