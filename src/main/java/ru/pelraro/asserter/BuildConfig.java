package ru.pelraro.asserter;

public final class BuildConfig {

}
