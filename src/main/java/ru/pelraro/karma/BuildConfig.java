package ru.pelraro.karma;

public final class BuildConfig {
}
