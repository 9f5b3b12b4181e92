package ru.pelraro.smartreply;

public final class BuildConfig {}
