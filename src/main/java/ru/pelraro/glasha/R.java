package ru.pelraro.glasha;

public final class R {

  private R() {
  }
}
