package ru.pelraro.offline.bundle;

public final class BuildConfig {
}
