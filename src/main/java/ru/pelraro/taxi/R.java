package ru.pelraro.taxi;

public final class R {
  private R() { }
}
