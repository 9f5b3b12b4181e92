package ru.pelraro.debug.api;

public final class BuildConfig {
}
