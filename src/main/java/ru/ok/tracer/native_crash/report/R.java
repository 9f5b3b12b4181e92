package ru.ok.tracer.native_crash.report;

public final class R {
  private R() {
  }

  public static final class raw {
    public static final int rootca_ssl_rsa2022 = 2131886099;

    private raw() {
    }
  }
}
