package ru.pelraro.googlepay;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int pay_result_button_corner_radius = 2131166662;
        public static final int pay_result_button_margin_bottom = 2131166663;
        public static final int pay_result_button_text_size = 2131166664;
        public static final int pay_result_container_corner_radius = 2131166665;
        public static final int pay_result_icon_margin_top = 2131166666;
        public static final int pay_result_space_between_icon_and_text = 2131166667;
        public static final int pay_result_text_size = 2131166668;
        public static final int payment_chooser_label_padding_vertical = 2131166669;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int buy_with_googlepay_button_content = 2131231180;
        public static final int close_button_background = 2131231203;
        public static final int google_pay_dialog_background = 2131231421;
        public static final int googlepay_button_content = 2131231425;
        public static final int googlepay_button_no_shadow_background = 2131231426;
        public static final int googlepay_button_no_shadow_background_image = 2131231427;
        public static final int googlepay_button_overlay = 2131231428;
        public static final int ic_credit_card = 2131231684;
        public static final int ic_error_2x = 2131231763;
        public static final int ic_google_pay_mark = 2131231814;
        public static final int ic_google_pay_mark_no_border = 2131231815;
        public static final int ic_success = 2131232022;
        public static final int pay_result_background = 2131232314;
        public static final int pay_result_insets = 2131232315;

        private drawable() {
        }
    }

    public static final class id {
        public static final int buy_button = 2131362306;
        public static final int card = 2131362349;
        public static final int close_button = 2131362428;
        public static final int container = 2131362510;
        public static final int content_group = 2131362521;
        public static final int fee_label = 2131362886;
        public static final int fee_value = 2131362887;
        public static final int google_pay = 2131363041;
        public static final int icon = 2131363123;
        public static final int logo = 2131363391;
        public static final int pay_with_card_button = 2131363780;
        public static final int progress = 2131363952;
        public static final int progress_group = 2131363957;
        public static final int progress_text = 2131363964;
        public static final int sum_label = 2131364472;
        public static final int sum_value = 2131364473;
        public static final int text = 2131364534;
        public static final int textEndGuideLine = 2131364542;
        public static final int textStartGuideLine = 2131364546;
        public static final int total_price_label = 2131364736;
        public static final int total_price_value = 2131364737;

        private id() {
        }
    }

    public static final class layout {
        public static final int choose_payment_method_dialog = 2131558553;
        public static final int google_pay_total_price_dialog = 2131558736;
        public static final int pay_result_screen = 2131559015;

        private layout() {
        }
    }

    public static final class string {
        public static final int buy_with_googlepay_button_content_description = 2131952176;
        public static final int choose_payment_method = 2131952305;
        public static final int google_pay_fee_label = 2131953056;
        public static final int google_pay_loading = 2131953057;
        public static final int google_pay_sum_label = 2131953058;
        public static final int google_pay_total_label = 2131953059;
        public static final int googlepay_button_content_description = 2131953063;
        public static final int loading_google_pay = 2131953204;
        public static final int pay_with_bank_card = 2131953922;
        public static final int payment_error = 2131953926;
        public static final int payment_method_credit_card = 2131953927;
        public static final int payment_method_google_pay = 2131953928;
        public static final int payment_result_close_button = 2131953930;
        public static final int payment_success = 2131953931;
        public static final int sum_in_rubles = 2131954775;

        private string() {
        }
    }
}
