package ru.pelraro.appmetricstracker.timespent;

public final class BuildConfig {
}
