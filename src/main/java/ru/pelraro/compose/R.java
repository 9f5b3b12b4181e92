package ru.pelraro.compose;

public final class R {
  private R() {
  }
}
