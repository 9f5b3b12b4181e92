package ru.pelraro.mycom.common;

public final class R {
  private R() {
  }
}
