package ru.pelraro.authorizationsdk;

public final class BuildConfig {
}
