package ru.pelraro.calendar.common.stub;

public final class BuildConfig {
}
