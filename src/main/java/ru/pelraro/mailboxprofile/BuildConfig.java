package ru.pelraro.mailboxprofile;

public final class BuildConfig {
}
