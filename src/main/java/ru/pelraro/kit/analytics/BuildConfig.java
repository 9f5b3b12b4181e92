package ru.pelraro.kit.analytics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
