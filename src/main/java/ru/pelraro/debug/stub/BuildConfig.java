package ru.pelraro.debug.stub;

public final class BuildConfig {
}
