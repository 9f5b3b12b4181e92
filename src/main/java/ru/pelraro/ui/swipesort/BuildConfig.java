package ru.pelraro.ui.swipesort;

public final class BuildConfig {
}
