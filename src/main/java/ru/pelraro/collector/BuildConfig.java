package ru.pelraro.collector;

public final class BuildConfig {
}
