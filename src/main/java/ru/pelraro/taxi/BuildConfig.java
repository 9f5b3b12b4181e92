package ru.pelraro.taxi;

public final class BuildConfig {
}
