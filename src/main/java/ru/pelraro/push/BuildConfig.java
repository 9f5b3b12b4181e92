package ru.pelraro.push;

public final class BuildConfig {
}
