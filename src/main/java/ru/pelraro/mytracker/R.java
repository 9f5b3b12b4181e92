package ru.pelraro.mytracker;

public final class R {
  private R() {
  }
}
