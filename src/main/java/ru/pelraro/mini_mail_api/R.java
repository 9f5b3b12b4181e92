package ru.pelraro.mini_mail_api;

public final class R {
  private R() {}
}
