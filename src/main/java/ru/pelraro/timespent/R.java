package ru.pelraro.timespent;

public final class R {
  private R() { }
}
