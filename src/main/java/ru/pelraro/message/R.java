package ru.pelraro.message;

public final class R {
  private R() {}
}
