package ru.pelraro.releasefetcher;

public final class BuildConfig {
}
