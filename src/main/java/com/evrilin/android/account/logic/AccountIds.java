package com.evrilin.android.account.logic;

/**
 * Constants mirroring generated Android string resource ids, so account code can resolve text
 * without the app's R class. Each value must match the id in the built resource table; after
 * resources change, these numbers must be updated with them or getString returns the wrong text or
 * throws.
 */
public final class AccountIds {

    // String resource ids of the account module.
    public static final class StringIds {
		/**
		 * Used as network failure text by account screens.
		 */
		public static final int TxtDefaultNetworkFailHint = 2131230848;
		public static final int TxtNoMoreData = 2131230923;
		public static final int TxtDefaultContentEmpty = 2131230847;
		public static final int TxtPleaseSelect = 2131230948;
		public static final int TxtOk = 2131230924;
		public static final int TxtCommit = 2131230841;
		public static final int TxtCancel = 2131230837;
		/**
		 * The Txt entries are the account module's own strings; login validation reads
		 * TxtMobileNotBlank, TxtMobilePhonePwdError, TxtPwdNotBlank, TxtPwdFormatError and
		 * TxtEnterImagePwd.
		 */
		public static final int TxtVerifyCode = 2131230978;
		public static final int TxtMobileHint = 2131230915;
		public static final int TxtMobileNotBlank = 2131230916;
		public static final int TxtMobileFormatError = 2131230914;
		public static final int TxtMobilePhonePwdError = 2131230918;
		public static final int TxtPwdNotBlank = 2131230953;
		public static final int TxtPwdBlankError = 2131230950;
		public static final int TxtPwdFormatError = 2131230951;
		public static final int TxtFillBlank = 2131230861;
		public static final int TxtVerifyCodeBlank = 2131230979;
		public static final int TxtEnterImagePwd = 2131230851;
		public static final int TxtLogin = 2131230911;
		public static final int TxtPayBackEnterVerifyCode = 2131230932;
		public static final int TxtFetchVerifyCode = 2131230860;
		/**
		 * Holds a format pattern, so callers must supply matching arguments when formatting it.
		 */
		public static final int TxtTimeCountingDownFormater = 2131230974;
		public static final int TxtVerifyCodeError = 2131230980;
		/**
		 * Entries from here down carry resource names from bundled libraries and are listed so
		 * their ids resolve from this class too.
		 */
		public static final int abc_action_bar_home_description = 2131230720;
		public static final int abc_action_bar_home_description_format = 2131230721;
		public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
		public static final int abc_action_bar_up_description = 2131230723;
		public static final int abc_action_menu_overflow_description = 2131230724;
		public static final int abc_action_mode_done = 2131230725;
		public static final int abc_activity_chooser_view_see_all = 2131230726;
		public static final int abc_activitychooserview_choose_application = 2131230727;
		public static final int abc_capital_off = 2131230728;
		public static final int abc_capital_on = 2131230729;
		/**
		 * These ids are not in ascending order with the surrounding entries; the numbers come from
		 * the resource table, not from the listing order.
		 */
		public static final int abc_font_family_body_1_material = 2131230993;
		public static final int abc_font_family_body_2_material = 2131230994;
		public static final int abc_font_family_button_material = 2131230995;
		public static final int abc_font_family_caption_material = 2131230996;
		public static final int abc_font_family_display_1_material = 2131230997;
		public static final int abc_font_family_display_2_material = 2131230998;
		public static final int abc_font_family_display_3_material = 2131230999;
		public static final int abc_font_family_display_4_material = 2131231000;
		public static final int abc_font_family_headline_material = 2131231001;
		public static final int abc_font_family_menu_material = 2131231002;
		public static final int abc_font_family_subhead_material = 2131231003;
		public static final int abc_font_family_title_material = 2131231004;
		public static final int abc_search_hint = 2131230730;
		public static final int abc_searchview_description_clear = 2131230731;
		public static final int abc_searchview_description_query = 2131230732;
		public static final int abc_searchview_description_search = 2131230733;
		public static final int abc_searchview_description_submit = 2131230734;
		public static final int abc_searchview_description_voice = 2131230735;
		public static final int abc_shareactionprovider_share_with = 2131230736;
		public static final int abc_shareactionprovider_share_with_application = 2131230737;
		public static final int abc_toolbar_collapse_description = 2131230738;
		public static final int action_settings = 2131231006;
		public static final int apk_name = 2131231007;
		public static final int app_name = 2131231008;
		public static final int aufail = 2131231010;
		public static final int authok = 2131231011;
		public static final int blink_detection = 2131231012;
		public static final int cp_app_type_num = 2131231015;
		public static final int cp_name = 2131231016;
		public static final int cube_ptr_hours_ago = 2131230765;
		public static final int cube_ptr_last_update = 2131230766;
		public static final int cube_ptr_minutes_ago = 2131230767;
		public static final int cube_ptr_pull_down = 2131230768;
		public static final int cube_ptr_pull_down_to_refresh = 2131230769;
		public static final int cube_ptr_refresh_complete = 2131230770;
		public static final int cube_ptr_refreshing = 2131230771;
		public static final int cube_ptr_release_to_refresh = 2131230772;
		public static final int cube_ptr_seconds_ago = 2131230773;
		public static final int error_page_no_network = 2131231017;
		public static final int error_page_refresh = 2131231018;
		public static final int error_page_service_error = 2131231019;
		public static final int facelost = 2131231020;
		public static final int gravity_center = 2131231021;
		public static final int gravity_left = 2131231022;
		public static final int gravity_right = 2131231023;
		public static final int hello_world = 2131231025;
		public static final int liveness_detection_failed = 2131231030;
		public static final int liveness_detection_failed_action_blend = 2131231031;
		public static final int liveness_detection_failed_not_video = 2131231032;
		public static final int liveness_detection_failed_timeout = 2131231033;
		public static final int loading_confirm = 2131231034;
		public static final int loading_text = 2131231035;
		public static final int mouth_detection = 2131231039;
		public static final int netowrk_parse_failed = 2131231040;
		public static final int network_error = 2131231041;
		public static final int network_error_retry = 2131231042;
		public static final int novalidframe = 2131231047;
		public static final int permission_error_content = 2131231048;
		public static final int permission_error_title = 2131231049;
		public static final int permission_go_setting = 2131231050;
		public static final int pickerview_cancel = 2131231051;
		public static final int pickerview_day = 2131231052;
		public static final int pickerview_hours = 2131231053;
		public static final int pickerview_minutes = 2131231054;
		public static final int pickerview_month = 2131231055;
		public static final int pickerview_seconds = 2131231056;
		public static final int pickerview_submit = 2131231057;
		public static final int pickerview_year = 2131231058;
		public static final int pos_detection = 2131231059;
		public static final int provide_name = 2131231076;
		public static final int pull_to_refresh_from_bottom_pull_label = 2131231077;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 2131231078;
		public static final int pull_to_refresh_from_bottom_release_label = 2131231079;
		public static final int pull_to_refresh_pull_label = 2131230774;
		public static final int pull_to_refresh_refreshing_label = 2131230775;
		public static final int pull_to_refresh_release_label = 2131230776;
		public static final int search_menu_title = 2131230739;
		public static final int sr_hours_ago = 2131230777;
		public static final int sr_last_update = 2131230778;
		public static final int sr_load_complete = 2131230779;
		public static final int sr_load_failed = 2131230780;
		public static final int sr_loading = 2131230781;
		public static final int sr_minutes_ago = 2131230782;
		public static final int sr_no_more_data = 2131230783;
		public static final int sr_pull_down = 2131230784;
		public static final int sr_pull_down_to_refresh = 2131230785;
		public static final int sr_pull_up = 2131230786;
		public static final int sr_pull_up_to_load = 2131230787;
		public static final int sr_refresh_complete = 2131230788;
		public static final int sr_refresh_failed = 2131230789;
		public static final int sr_refreshing = 2131230790;
		public static final int sr_release_to_load = 2131230791;
		public static final int sr_release_to_refresh = 2131230792;
		public static final int sr_seconds_ago = 2131230793;
		public static final int status_bar_notification_info_overflow = 2131230740;
		public static final int steps = 2131231081;
		public static final int timeout = 2131231082;
		public static final int tipblink = 2131231083;
		public static final int tippose = 2131231084;
		public static final int tipsmouth = 2131231085;
		public static final int ui_loading_txt = 2131231086;
		public static final int ui_processing_txt = 2131231087;
		public static final int verify_error = 2131231090;
		public static final int verify_success = 2131231091;
    }
}
