package ru.pelraro.mailboxcontext;

public final class R {
  private R() {}
}
