package ru.pelraro.mailboxprofile;

public final class R {
  private R() {}
}
