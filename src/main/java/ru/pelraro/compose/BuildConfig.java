package ru.pelraro.compose;

public final class BuildConfig {
}
