package ru.pelraro.stories;

public final class BuildConfig {
}
