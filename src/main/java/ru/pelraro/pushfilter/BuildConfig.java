package ru.pelraro.pushfilter;

public final class BuildConfig {
}
