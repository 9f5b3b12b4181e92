package ru.pelraro.kit.shortcut;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
