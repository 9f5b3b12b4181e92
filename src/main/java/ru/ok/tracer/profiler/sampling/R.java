package ru.ok.tracer.profiler.sampling;

public final class R {
  private R() {
  }

  public static final class bool {
    public static final int enable_system_alarm_service_default = 2131034132;

    public static final int enable_system_foreground_service_default = 2131034133;

    public static final int enable_system_job_service_default = 2131034134;

    public static final int workmanager_test_configuration = 2131034186;

    private bool() {
    }
  }

  public static final class raw {
    public static final int rootca_ssl_rsa2022 = 2131886099;

    private raw() {
    }
  }

  public static final class string {
    public static final int androidx_startup = 2131952021;

    private string() {
    }
  }
}
