package ru.pelraro.messagesend;

public final class R {
  private R() {}
}
