package ru.pelraro.collector;

public final class R {
  private R() {
  }
}
