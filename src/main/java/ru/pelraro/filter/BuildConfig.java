package ru.pelraro.filter;

public final class BuildConfig {
}
