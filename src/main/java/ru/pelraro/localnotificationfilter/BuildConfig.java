package ru.pelraro.localnotificationfilter;

public final class BuildConfig {
}
