package ru.pelraro.profilesharing;

public final class BuildConfig {
}
