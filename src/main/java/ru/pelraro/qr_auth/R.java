package ru.pelraro.qr_auth;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int arc_color = 0x7f040055;
        public static final int arc_fill_ratio = 0x7f040056;
        public static final int arc_offset = 0x7f040057;
        public static final int arc_width = 0x7f040058;
        public static final int border_color = 0x7f04009c;
        public static final int border_match_parent = 0x7f04009d;
        public static final int border_min_margins = 0x7f04009e;
        public static final int border_size = 0x7f04009f;
        public static final int border_width = 0x7f0400a0;
        public static final int corner_radius = 0x7f0401b0;
        public static final int line_length_percentage = 0x7f0403ac;
        private attr() {
        }
    }

    public static final class drawable {
        public static final int backdrop_promo_bg = 0x7f080122;
        public static final int border_transparent_background = 0x7f080167;
        public static final int confirm_logo = 0x7f0801fb;
        public static final int ic_back = 0x7f08034b;
        public static final int ic_cross = 0x7f0803c5;
        public static final int qr_code_icon = 0x7f08067f;
        public static final int qr_code_logo = 0x7f080680;
        private drawable() {
        }
    }

    public static final class id {
        public static final int button_close = 0x7f0a01e9;
        public static final int camera_preview = 0x7f0a0218;
        public static final int confirm_login_text = 0x7f0a02a4;
        public static final int content_container = 0x7f0a02d5;
        public static final int continue_btn = 0x7f0a02df;
        public static final int description = 0x7f0a031c;
        public static final int fast_login_title = 0x7f0a0435;
        public static final int fragment_container = 0x7f0a04a6;
        public static final int instruction_logo = 0x7f0a058a;
        public static final int instruction_text_1 = 0x7f0a058b;
        public static final int instruction_text_1_num = 0x7f0a058c;
        public static final int instruction_text_2 = 0x7f0a058d;
        public static final int instruction_text_2_num = 0x7f0a058e;
        public static final int logo = 0x7f0a063f;
        public static final int more = 0x7f0a06e2;
        public static final int other_way_btn = 0x7f0a0788;
        public static final int qr_icon = 0x7f0a089b;
        public static final int scan_border_view = 0x7f0a093e;
        public static final int text_container = 0x7f0a0ac7;
        public static final int title = 0x7f0a0afd;
        public static final int toolbar = 0x7f0a0b19;
        public static final int touch_outside = 0x7f0a0b83;
        private id() {
        }
    }

    public static final class layout {
        public static final int backdrop_promo = 0x7f0d006c;
        public static final int confirm_awaiting_fragment = 0x7f0d00a0;
        public static final int promo_dialog = 0x7f0d02a0;
        public static final int qr_login_activity = 0x7f0d02ab;
        public static final int qr_login_promo_content = 0x7f0d02ac;
        public static final int qr_read_fragment = 0x7f0d02ad;
        public static final int start_qr_login_button = 0x7f0d030d;
        private layout() {
        }
    }

    public static final class string {
        public static final int acs_go_back = 0x7f13008d;
        public static final int auth_email = 0x7f1301da;
        public static final int confirm_login_on_site = 0x7f13030a;
        public static final int enter_other_way = 0x7f1303fa;
        public static final int enter_via_qr = 0x7f1303fe;
        public static final int first_point = 0x7f130516;
        public static final int grant_camera_permission = 0x7f1305ac;
        public static final int login_instruction_step_1 = 0x7f130644;
        public static final int login_instruction_step_2 = 0x7f130645;
        public static final int qr_learn_more = 0x7f130a71;
        public static final int scan_qr = 0x7f130b8c;
        public static final int scan_qr_code = 0x7f130b8d;
        public static final int scan_qr_code_description = 0x7f130b8e;
        public static final int second_point = 0x7f130ba4;
        public static final int something_is_wrong = 0x7f130c1f;
        private string() {
        }
    }

    public static final class style {
        public static final int Mail_Theme_QrLoginActivity = 0x7f140214;
        public static final int ToolbarText = 0x7f1404a5;
        private style() {
        }
    }

    public static final class styleable {
        public static final int ScanBorderView_arc_color = 0;
        public static final int ScanBorderView_arc_fill_ratio = 1;
        public static final int ScanBorderView_arc_offset = 2;
        public static final int ScanBorderView_arc_width = 3;
        public static final int ScanBorderView_border_color = 4;
        public static final int ScanBorderView_border_match_parent = 5;
        public static final int ScanBorderView_border_min_margins = 6;
        public static final int ScanBorderView_border_size = 7;
        public static final int ScanBorderView_border_width = 8;
        public static final int ScanBorderView_corner_radius = 9;
        public static final int ScanBorderView_line_length_percentage = 10;
        public static final int[] ScanBorderView = { 0x7f040055, 0x7f040056, 0x7f040057, 0x7f040058, 0x7f04009c,
                0x7f04009d, 0x7f04009e, 0x7f04009f, 0x7f0400a0, 0x7f0401b0, 0x7f0403ac };
        private styleable() {
        }
    }

}
