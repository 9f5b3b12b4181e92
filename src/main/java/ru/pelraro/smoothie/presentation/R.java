package ru.pelraro.smoothie.presentation;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int error_intall_test_offline_bundle = 2131952698;
        public static final int error_remove_test_offline_bundle = 2131952709;
        public static final int installation_test_offline_bundle = 2131953121;
        public static final int restart_app = 2131954537;
        public static final int success_install_test_offline_bundle = 2131954772;
        public static final int success_remove_test_offline_bundle = 2131954773;
    }
}
