package ru.pelraro.dynamicfeature.installer;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int module_installed = 2131953577;
        public static final int module_installing = 2131953578;
        public static final int module_installing_failed = 2131953579;

        private string() {
        }
    }
}
