package ru.pelraro.mytracker;

public final class BuildConfig {
}
