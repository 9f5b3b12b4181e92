package ru.pelraro.test_recognition;

public final class BuildConfig {
}
