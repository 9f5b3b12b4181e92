package ru.pelraro.cloud.api;

public final class R {
  private R() {
  }
}
