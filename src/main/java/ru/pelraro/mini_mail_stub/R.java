package ru.pelraro.mini_mail_stub;

public final class R {
  private R() {}

  public static final class string {
    public static final int attach_preview_default_host_mini_mail = 2131952074;

    public static final int attach_preview_default_scheme_mini_mail = 2131952076;

    public static final int auth_default_host_mini_mail = 2131952087;

    public static final int auth_default_scheme_mini_mail = 2131952089;

    public static final int authstat_default_host_mini_mail = 2131952111;

    public static final int authstat_default_scheme_mini_mail = 2131952113;

    public static final int avatar_default_host_mini_mail = 2131952118;

    public static final int avatar_default_host_v1_mini_mail = 2131952120;

    public static final int avatar_default_scheme_mini_mail = 2131952122;

    public static final int avatar_default_scheme_v1_mini_mail = 2131952124;

    public static final int calls_default_host_mini_mail = 2131952200;

    public static final int calls_default_scheme_mini_mail = 2131952202;

    public static final int change_avatar_default_host_mini_mail = 2131952242;

    public static final int change_avatar_default_scheme_mini_mail = 2131952244;

    public static final int cloud_dispatcher_default_host_mini_mail = 2131952332;

    public static final int cloud_dispatcher_default_scheme_mini_mail = 2131952334;

    public static final int cloud_referer_default_host_mini_mail = 2131952345;

    public static final int cloud_referer_default_scheme_mini_mail = 2131952347;

    public static final int domain_settings_default_host_mini_mail = 2131952593;

    public static final int domain_settings_default_scheme_mini_mail = 2131952595;

    public static final int doreg_captcha_default_host_mini_mail = 2131952600;

    public static final int doreg_captcha_default_scheme_mini_mail = 2131952602;

    public static final int doreg_default_host_mini_mail = 2131952604;

    public static final int doreg_default_scheme_mini_mail = 2131952606;

    public static final int files_default_host_mini_mail = 2131952861;

    public static final int files_default_scheme_mini_mail = 2131952863;

    public static final int goauth_default_host_mini_mail = 2131953048;

    public static final int goauth_default_scheme_mini_mail = 2131953050;

    public static final int mail_api_default_host_mini_mail = 2131953254;

    public static final int mail_api_default_scheme_mini_mail = 2131953256;

    public static final int new_mail_api_default_host_mini_mail = 2131953721;

    public static final int new_mail_api_default_scheme_mini_mail = 2131953723;

    public static final int pre_test_host_mini_mail = 2131954075;

    public static final int pre_test_scheme_mini_mail = 2131954077;

    public static final int push_default_host_mini_mail = 2131954255;

    public static final int push_default_scheme_mini_mail = 2131954257;

    public static final int radar_default_host_mini_mail = 2131954325;

    public static final int radar_default_scheme_mini_mail = 2131954327;

    public static final int rb_default_host_mini_mail = 2131954344;

    public static final int rb_default_scheme_mini_mail = 2131954346;

    public static final int registration_default_host_mini_mail = 2131954497;

    public static final int registration_default_scheme_mini_mail = 2131954499;

    public static final int test_host_mini_mail = 2131954957;

    public static final int test_scheme_mini_mail = 2131954961;

    private string() {}
  }
}
