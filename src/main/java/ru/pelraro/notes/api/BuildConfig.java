package ru.pelraro.notes.api;

public final class BuildConfig {
}
