package ru.velvatra;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
        public static final int pop_slide_in;
        public static final int pop_slide_out;
        public static final int slide_in;
        public static final int slide_out;

        static {
            pop_slide_in = 2130772046;
            pop_slide_out = 2130772047;
            slide_in = 2130772051;
            slide_out = 2130772052;
        }
    }

    public static final class array {
        private array() {}
        public static final int preview_ext_apk;
        public static final int preview_ext_book;
        public static final int preview_ext_doc;
        public static final int preview_ext_html;
        public static final int preview_ext_passbook;
        public static final int preview_ext_pdf;
        public static final int preview_ext_power_point;
        public static final int preview_ext_ppt;
        public static final int preview_ext_xls;
        public static final int preview_ext_zip;

        static {
            preview_ext_apk = 2130903095;
            preview_ext_book = 2130903096;
            preview_ext_doc = 2130903097;
            preview_ext_html = 2130903098;
            preview_ext_passbook = 2130903099;
            preview_ext_pdf = 2130903100;
            preview_ext_power_point = 2130903101;
            preview_ext_ppt = 2130903102;
            preview_ext_xls = 2130903103;
            preview_ext_zip = 2130903104;
        }
    }

    public static final class attr {
        private attr() {}
        public static final int broken_image = 2130968759;
        public static final int broken_image_background = 2130968760;
        public static final int broken_video = 2130968761;
        public static final int broken_video_background = 2130968762;
        public static final int file_layout = 2130969223;
        public static final int file_list_item = 2130969224;
        public static final int folder_1_layout = 2130969264;
        public static final int folder_2_layout = 2130969265;
        public static final int folder_3_layout = 2130969266;
        public static final int folder_4_layout = 2130969267;
        public static final int folder_list_item = 2130969268;
        public static final int folders_layout = 2130969269;
        public static final int grid_padding = 2130969296;
        public static final int images_layout = 2130969356;
        public static final int max_preview_count = 2130969776;
        public static final int spinner_dropdown_item = 2130970118;
        public static final int spinner_header_item = 2130970119;
    }

    public static final class color {
        private color() {}
        public static final int action_bar_button_tint_selector = 2131099681;
        public static final int browser_broken_image = 2131099829;
        public static final int browser_broken_video = 2131099830;
        public static final int ic_browser_apk = 2131100134;
        public static final int ic_browser_book = 2131100135;
        public static final int ic_browser_doc = 2131100136;
        public static final int ic_browser_html = 2131100137;
        public static final int ic_browser_image = 2131100138;
        public static final int ic_browser_movie = 2131100139;
        public static final int ic_browser_music = 2131100140;
        public static final int ic_browser_passbook = 2131100141;
        public static final int ic_browser_pdf = 2131100142;
        public static final int ic_browser_point = 2131100143;
        public static final int ic_browser_ppt = 2131100144;
        public static final int ic_browser_text = 2131100145;
        public static final int ic_browser_unknown_fillColor = 2131100146;
        public static final int ic_browser_xls = 2131100147;
        public static final int ic_browser_zip = 2131100148;
        public static final int image_bg;
        public static final int media_picker_border = 2131101297;
        public static final int media_picker_border_focused = 2131101298;
        public static final int media_picker_label_background = 2131101299;
        public static final int media_picker_video_bg = 2131101300;

        static {
            image_bg = 2131100226;
        }
    }

    public static final class dimen {
        private dimen() {}
        public static final int activity_horizontal_margin = 2131165315;
        public static final int activity_vertical_margin = 2131165316;
        public static final int attach_preview_bg_radius = 2131165372;
        public static final int attach_preview_bg_radius_gradient = 2131165373;
        public static final int drop_down_item_width = 2131165689;
        public static final int folder_grid_column_width;
        public static final int gallery_browser_checkbox_margin = 2131165792;
        public static final int gallery_browser_folder_margin = 2131165793;
        public static final int gallery_browser_folders_space = 2131165794;
        public static final int grid_view_folders_padding = 2131165801;
        public static final int grid_view_media_padding = 2131165802;
        public static final int margin_for_checkbox = 2131166325;
        public static final int media_grid_column_width;
        public static final int media_picker_border_thickness = 2131166367;
        public static final int media_picker_radius = 2131166369;
        public static final int media_picker_radius_gradient = 2131166370;
        public static final int padding_for_folder_icon = 2131166658;
        public static final int select_all_width = 2131166795;
        public static final int selected_thumbnail_offset;
        public static final int selected_thumbnail_size = 2131166799;
        public static final int spinner_dropdown_item_padding;

        static {
            folder_grid_column_width = 2131165775;
            media_grid_column_width = 2131166366;
            selected_thumbnail_offset = 2131166798;
            spinner_dropdown_item_padding = 2131166835;
        }
    }

    public static final class drawable {
        private drawable() {}
        public static final int browser_broken_image = 2131231085;
        public static final int browser_broken_video = 2131231086;
        public static final int browser_video;
        public static final int filelist_checkbox = 2131231405;
        public static final int filelist_checkbox_checked = 2131231406;
        public static final int gallery_browser_border_checked_bg;
        public static final int gallery_browser_border_normal;
        public static final int gallery_browser_border_ripple;
        public static final int gallery_browser_label_background = 2131231414;
        public static final int gallery_ripple_shape = 2131231415;
        public static final int ic_action_cancel;
        public static final int ic_action_done = 2131231464;
        public static final int ic_action_select_all;
        public static final int ic_browser_apk;
        public static final int ic_browser_book;
        public static final int ic_browser_doc;
        public static final int ic_browser_folder = 2131231580;
        public static final int ic_browser_html;
        public static final int ic_browser_image;
        public static final int ic_browser_movie;
        public static final int ic_browser_music;
        public static final int ic_browser_passbook;
        public static final int ic_browser_pdf;
        public static final int ic_browser_point;
        public static final int ic_browser_ppt;
        public static final int ic_browser_text;
        public static final int ic_browser_unknown;
        public static final int ic_browser_xls;
        public static final int ic_browser_zip;
        public static final int ic_edit_mode_avatar_check_small = 2131231739;
        public static final int ic_media_check_item;
        public static final int ic_media_check_item_bg;
        public static final int ic_media_check_item_composite = 2131231890;
        public static final int mask_media_attaches = 2131232215;
        public static final int spinner_popup_background = 2131232494;

        static {
            browser_video = 2131231087;
            gallery_browser_border_checked_bg = 2131231411;
            gallery_browser_border_normal = 2131231412;
            gallery_browser_border_ripple = 2131231413;
            ic_action_cancel = 2131231454;
            ic_action_select_all = 2131231492;
            ic_browser_apk = 2131231577;
            ic_browser_book = 2131231578;
            ic_browser_doc = 2131231579;
            ic_browser_html = 2131231581;
            ic_browser_image = 2131231582;
            ic_browser_movie = 2131231583;
            ic_browser_music = 2131231584;
            ic_browser_passbook = 2131231585;
            ic_browser_pdf = 2131231586;
            ic_browser_point = 2131231587;
            ic_browser_ppt = 2131231588;
            ic_browser_text = 2131231589;
            ic_browser_unknown = 2131231590;
            ic_browser_xls = 2131231591;
            ic_browser_zip = 2131231592;
            ic_media_check_item = 2131231888;
            ic_media_check_item_bg = 2131231889;
        }
    }

    public static final class id {
        private id() {}
        public static final int action_acept = 2131361883;
        public static final int back = 2131362137;
        public static final int bar_shadow_bottom = 2131362163;
        public static final int bottom_bar_container;
        public static final int bottom_bar_shadow;
        public static final int custom_view = 2131362559;
        public static final int done;
        public static final int drop_down_header_spinner = 2131362682;
        public static final int emptyFolderArea;
        public static final int folderName;
        public static final int folder_foreground;
        public static final int folder_icon;
        public static final int folder_name;
        public static final int fragment_container;
        public static final int gallery_empty_view_id;
        public static final int gridview_cell = 2131363063;
        public static final int icon;
        public static final int iconHolder = 2131363124;
        public static final int icon_document;
        public static final int icon_selected_all_files;
        public static final int image0;
        public static final int image1;
        public static final int image2;
        public static final int image3;
        public static final int imageCounter;
        public static final int imageView;
        public static final int item_small_icon;
        public static final int metadata;
        public static final int name;
        public static final int preview = 2131363936;
        public static final int recycler_view;
        public static final int root_view;
        public static final int row0 = 2131364131;
        public static final int row1 = 2131364132;
        public static final int selected_files_count;
        public static final int selected_files_layout;
        public static final int selected_files_size;
        public static final int size_and_date;
        public static final int spinner;
        public static final int spinner_drop_down_folder_icon;
        public static final int spinner_drop_down_folder_name;
        public static final int spinner_header_folder_icon;
        public static final int spinner_header_folder_name;
        public static final int toolbar;
        public static final int top_bar_accept_button = 2131364725;
        public static final int top_bar_back_button = 2131364726;
        public static final int top_bar_container;
        public static final int top_bar_root_folder_name = 2131364728;

        static {
            bottom_bar_container = 2131362198;
            bottom_bar_shadow = 2131362202;
            done = 2131362668;
            emptyFolderArea = 2131362719;
            folderName = 2131362948;
            folder_foreground = 2131362951;
            folder_icon = 2131362953;
            folder_name = 2131362958;
            fragment_container = 2131362982;
            gallery_empty_view_id = 2131363018;
            icon = 2131363123;
            icon_document = 2131363141;
            icon_selected_all_files = 2131363151;
            image0 = 2131363161;
            image1 = 2131363162;
            image2 = 2131363163;
            image3 = 2131363164;
            imageCounter = 2131363165;
            imageView = 2131363166;
            item_small_icon = 2131363231;
            metadata = 2131363512;
            name = 2131363601;
            recycler_view = 2131364029;
            root_view = 2131364126;
            selected_files_count = 2131364247;
            selected_files_layout = 2131364248;
            selected_files_size = 2131364249;
            size_and_date = 2131364334;
            spinner = 2131364384;
            spinner_drop_down_folder_icon = 2131364387;
            spinner_drop_down_folder_name = 2131364388;
            spinner_header_folder_icon = 2131364389;
            spinner_header_folder_name = 2131364390;
            toolbar = 2131364633;
            top_bar_container = 2131364727;
        }
    }

    public static final class integer {
        private integer() {}
        public static final int config_veryShortAnimTime = 2131427339;
    }

    public static final class layout {
        private layout() {}
        public static final int file_browser;
        public static final int file_browser_bottom_bar = 2131558662;
        public static final int file_browser_file_list_item;
        public static final int file_browser_folder_list_item;
        public static final int file_browser_fragment;
        public static final int gallery_browser_media;
        public static final int gallery_browser_selected = 2131558715;
        public static final int gallery_empty_view_layout = 2131558716;
        public static final int gallery_folder_item_1;
        public static final int gallery_folder_item_2;
        public static final int gallery_folder_item_3;
        public static final int gallery_folder_item_4;
        public static final int gallery_folder_label = 2131558722;
        public static final int gallery_foreground = 2131558724;
        public static final int gallery_fragment;
        public static final int gallery_images_fragment;
        public static final int toolbar_spinner_view;

        static {
            file_browser = 2131558661;
            file_browser_file_list_item = 2131558664;
            file_browser_folder_list_item = 2131558665;
            file_browser_fragment = 2131558666;
            gallery_browser_media = 2131558714;
            gallery_folder_item_1 = 2131558718;
            gallery_folder_item_2 = 2131558719;
            gallery_folder_item_3 = 2131558720;
            gallery_folder_item_4 = 2131558721;
            gallery_fragment = 2131558725;
            gallery_images_fragment = 2131558727;
            toolbar_spinner_view = 2131559256;
        }
    }

    public static final class menu {
        private menu() {}
        public static final int file_browser;

        static {
            file_browser = 2131689477;
        }
    }

    public static final class plurals {
        private plurals() {}
        public static final int selected_file_plural;

        static {
            selected_file_plural = 2131820576;
        }
    }

    public static final class string {
        private string() {}
        public static final int acs_image;
        public static final int acs_video;
        public static final int default_bucket_name;
        public static final int done = 2131952597;
        public static final int file_browser_empty_folder = 2131952838;
        public static final int file_browser_root_label = 2131952839;
        public static final int gallery_browser_add_title = 2131953013;
        public static final int gallery_browser_all_media_folder_name;
        public static final int gallery_browser_camera_folder_name;
        public static final int gallery_browser_no_media = 2131953017;
        public static final int gallery_browser_of;
        public static final int gallery_browser_select_title;
        public static final int select = 2131954606;
        public static final int selected_file_plural_few = 2131954613;
        public static final int selected_file_plural_many = 2131954614;
        public static final int selected_file_plural_one = 2131954615;
        public static final int selected_file_plural_other = 2131954616;
        public static final int selected_file_plural_two = 2131954617;

        static {
            acs_image = 2131951759;
            acs_video = 2131951815;
            default_bucket_name = 2131952549;
            gallery_browser_all_media_folder_name = 2131953014;
            gallery_browser_camera_folder_name = 2131953015;
            gallery_browser_of = 2131953018;
            gallery_browser_select_title = 2131953019;
        }
    }

    public static final class style {
        private style() {}
        public static final int FileManagerTheme = 2132017623;
        public static final int GalleryBrowserTheme = 2132017630;
        public static final int TextAppearance_Medium_Gallery = 2132018097;
    }

    public static final class styleable {
        private styleable() {}
        public static final int FileManager_file_list_item;
        public static final int FileManager_folder_list_item;
        public static final int FileManager_spinner_dropdown_item;
        public static final int FileManager_spinner_header_item;
        public static final int PhotoGallery_broken_image;
        public static final int PhotoGallery_broken_image_background;
        public static final int PhotoGallery_broken_video;
        public static final int PhotoGallery_broken_video_background;
        public static final int PhotoGallery_file_layout;
        public static final int PhotoGallery_folder_1_layout;
        public static final int PhotoGallery_folder_2_layout;
        public static final int PhotoGallery_folder_3_layout;
        public static final int PhotoGallery_folder_4_layout;
        public static final int PhotoGallery_folders_layout;
        public static final int PhotoGallery_grid_padding;
        public static final int PhotoGallery_images_layout;
        public static final int PhotoGallery_max_preview_count;
        public static final int[] FileManager;
        public static final int[] PhotoGallery;

        static {
            FileManager_file_list_item = 0;
            FileManager_folder_list_item = 1;
            FileManager_spinner_dropdown_item = 2;
            FileManager_spinner_header_item = 3;
            PhotoGallery_broken_image = 0;
            PhotoGallery_broken_image_background = 1;
            PhotoGallery_broken_video = 2;
            PhotoGallery_broken_video_background = 3;
            PhotoGallery_file_layout = 4;
            PhotoGallery_folder_1_layout = 5;
            PhotoGallery_folder_2_layout = 6;
            PhotoGallery_folder_3_layout = 7;
            PhotoGallery_folder_4_layout = 8;
            PhotoGallery_folders_layout = 9;
            PhotoGallery_grid_padding = 10;
            PhotoGallery_images_layout = 11;
            PhotoGallery_max_preview_count = 12;
            FileManager = new int[]{2130969224, 2130969268, 2130970118, 2130970119};
            PhotoGallery = new int[]{2130968759, 2130968760, 2130968761, 2130968762, 2130969223, 2130969264, 2130969265,
                    2130969266, 2130969267, 2130969269, 2130969296, 2130969356, 2130969776};
        }
    }
}
