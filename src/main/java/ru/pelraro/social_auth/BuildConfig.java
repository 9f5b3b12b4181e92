package ru.pelraro.social_auth;

public final class BuildConfig {
}
