package ru.pelraro.gamification;

public final class BuildConfig {
}
