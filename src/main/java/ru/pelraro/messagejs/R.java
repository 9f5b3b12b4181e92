package ru.pelraro.messagejs;

public final class R {
  private R() {}
}
