package ru.pelraro.message;

public final class BuildConfig {
}
