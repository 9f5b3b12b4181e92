package ru.pelraro.karma;

public final class R {

  private R() {
  }
}
