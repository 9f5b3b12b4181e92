package ru.pelraro.qr_auth;

public final class BuildConfig {
}
