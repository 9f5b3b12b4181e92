package ru.pelraro.arbiter;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 2131952029;

        private string() {
        }
    }
}
