package ru.pelraro.messagecontent;

public final class R {
  private R() {}
}
