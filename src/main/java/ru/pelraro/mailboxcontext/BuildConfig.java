package ru.pelraro.mailboxcontext;

public final class BuildConfig {
}
