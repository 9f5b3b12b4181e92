package ru.pelraro.kit.routing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
