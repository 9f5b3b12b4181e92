package ru.pelraro.asserter;

public final class R {

  private R() {
  }
}
