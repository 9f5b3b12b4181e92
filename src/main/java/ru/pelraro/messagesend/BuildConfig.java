package ru.pelraro.messagesend;

public final class BuildConfig {
}
