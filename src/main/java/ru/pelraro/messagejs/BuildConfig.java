package ru.pelraro.messagejs;

public final class BuildConfig {
}
