package ru.pelraro.remotelayout;

public final class R {

	private R() {
	}

	public static final class color {
		public static final int skeleton_bg_color = 2131101558;

		private color() {
		}
	}

	public static final class dimen {
		public static final int custom_label_icon_size = 2131165533;
		public static final int menu_item_paddings = 2131166374;
		public static final int navigation_menu_button_icon_size = 2131166601;
		public static final int navigation_menu_item_icon_size = 2131166602;
		public static final int popup_elevation = 2131166724;
		public static final int popup_icon_size = 2131166725;
		public static final int top_bar_icon_size = 2131166921;
		public static final int top_bar_icon_text_size = 2131166922;
		public static final int top_bar_left_padding = 2131166923;
		public static final int top_bar_right_padding = 2131166925;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int bg_menu_popup = 2131231063;
		public static final int bg_skeleton = 2131231072;
		public static final int bg_top_bar_action = 2131231075;
		public static final int ic_arrow_drop_down = 2131231536;
		public static final int ic_back = 2131231563;
		public static final int ic_date_picker = 2131231731;
		public static final int icon_skeleton = 2131232079;

		private drawable() {
		}
	}

	public static final class id {
		public static final int bottom_calendar = 2131362204;
		public static final int button_calendar = 2131362280;
		public static final int calendar_text = 2131362321;
		public static final int custom_view = 2131362559;
		public static final int frame_layout_custom_button_root = 2131362985;
		public static final int icon = 2131363123;
		public static final int itemsList = 2131363235;
		public static final int iv_icon = 2131363253;
		public static final int loading_skeleton = 2131363367;
		public static final int navigationItemBadge = 2131363621;
		public static final int navigationItemIcon = 2131363622;
		public static final int navigationItemTitle = 2131363623;
		public static final int navigationSectionTitle = 2131363624;
		public static final int reaction_loading_container = 2131364019;
		public static final int skeleton_logo = 2131364336;
		public static final int text_view_custom_button = 2131364568;
		public static final int title = 2131364605;
		public static final int title_custom = 2131364609;
		public static final int tv_title = 2131364823;

		private id() {
		}
	}

	public static final class layout {
		public static final int btn_custom = 2131558528;
		public static final int menu = 2131558913;
		public static final int menu_item = 2131558914;
		public static final int navigation_button_layout = 2131558964;
		public static final int navigation_dialog = 2131558965;
		public static final int navigation_item = 2131558966;
		public static final int navigation_section = 2131558967;
		public static final int skeleton_nav_dialog = 2131559158;
		public static final int skeleton_nav_item = 2131559159;
		public static final int skeleton_nav_item_with_badge = 2131559160;
		public static final int skeleton_nav_section = 2131559161;
		public static final int title_custom = 2131559252;

		private layout() {
		}
	}

	public static final class style {
		public static final int PopupTextAppearance = 2132017802;
		public static final int TopBarTextAppearance = 2132018345;

		private style() {
		}
	}
}
