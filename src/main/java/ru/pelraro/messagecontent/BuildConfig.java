package ru.pelraro.messagecontent;

public final class BuildConfig {
}
