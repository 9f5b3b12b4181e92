package ru.pelraro.clipboard.stub;

public final class BuildConfig {
}
