package ru.pelraro.appupdate;

public final class BuildConfig {
}
