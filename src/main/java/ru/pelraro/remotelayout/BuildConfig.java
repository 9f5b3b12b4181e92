package ru.pelraro.remotelayout;

public final class BuildConfig {
}
