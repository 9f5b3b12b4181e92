package ru.pelraro.appupdate;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int reinstall_app_button_text;

    public static final int reinstall_app_snackbar_text;

    static  {
      reinstall_app_button_text = 2131954508;
      reinstall_app_snackbar_text = 2131954509;
    }

    private string() {
    }
  }
}
