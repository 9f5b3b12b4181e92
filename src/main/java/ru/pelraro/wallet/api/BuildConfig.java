package ru.pelraro.wallet.api;

public final class BuildConfig {}
