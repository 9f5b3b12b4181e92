package ru.pelraro.kit.auth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
