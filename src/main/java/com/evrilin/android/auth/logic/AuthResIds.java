/*
 * Table of named int constants kept in a nested Ids class, grouped by name prefix, with each value
 * written as a literal. Every field is static final with a constant initializer, so javac copies
 * the value into each class that reads it. Editing a number here therefore reaches a caller only
 * after that caller is recompiled. The class holds no logic and no state.
 */
package com.evrilin.android.auth.logic;

/**
 * Its only member is the nested Ids class, so it serves purely as a namespace.
 */
public final class AuthResIds {

    /**
     * The fields are public static final ints in a final class, so no value can be reassigned at
     * runtime, and callers read the fields directly since there is no lookup method.
     */
    public static final class Ids {
        /**
         * The Txt entries are not in numeric order, and their values lie between 2131230837 and
         * 2131230989. That band is separate from every lower-case entry below, whose values are
         * either at most 2131230793 or at least 2131230993.
         */
        public final static int TxtCommit = 2131230841;
        public final static int TxtLogin = 2131230911;

        public final static int TxtOk = 2131230924;

        public final static int TxtCancel = 2131230837;

        public final static int TxtFillBlank = 2131230861;

        public final static int TxtVerifyCode = 2131230978;

        public final static int TxtFetchVerifyCode = 2131230860;


        public final static int TxtMobileFormatError = 2131230914;

        public final static int TxtMobileHint = 2131230915;

        public final static int TxtPleaseSelect = 2131230948;

        public final static int TxtPhoneAuthTitle = 2131230943;

        public final static int TxtZhiMaAuthTitle = 2131230989;

        public final static int TxtDefaultContentEmpty = 2131230847;
        public final static int TxtDefaultNetworkFailHint = 2131230848;

        public final static int TxtTimeCountingDownFormater = 2131230974;

        public final static int TxtNoMoreData = 2131230923;

        public final static int TxtPayBackEnterVerifyCode = 2131230932;

        /**
         * The lower-case entries from here on are in ascending name order. The abc_ names outside
         * abc_font_family_ step by one from 2131230720 to 2131230738. The twelve abc_font_family_
         * names form their own consecutive run, from 2131230993 to 2131231004.
         */
        public final static int abc_action_bar_home_description = 2131230720;
        public final static int abc_action_bar_home_description_format = 2131230721;
        public final static int abc_action_bar_home_subtitle_description_format = 2131230722;
        public final static int abc_action_bar_up_description = 2131230723;
        public final static int abc_action_menu_overflow_description = 2131230724;
        public final static int abc_action_mode_done = 2131230725;
        public final static int abc_activity_chooser_view_see_all = 2131230726;
        public final static int abc_activitychooserview_choose_application = 2131230727;
        public final static int abc_capital_off = 2131230728;
        public final static int abc_capital_on = 2131230729;
        public final static int abc_font_family_body_1_material = 2131230993;
        public final static int abc_font_family_body_2_material = 2131230994;
        public final static int abc_font_family_button_material = 2131230995;
        public final static int abc_font_family_caption_material = 2131230996;
        public final static int abc_font_family_display_1_material = 2131230997;
        public final static int abc_font_family_display_2_material = 2131230998;
        public final static int abc_font_family_display_3_material = 2131230999;
        public final static int abc_font_family_display_4_material = 2131231000;
        public final static int abc_font_family_headline_material = 2131231001;
        public final static int abc_font_family_menu_material = 2131231002;
        public final static int abc_font_family_subhead_material = 2131231003;
        public final static int abc_font_family_title_material = 2131231004;
        public final static int abc_search_hint = 2131230730;
        public final static int abc_searchview_description_clear = 2131230731;
        public final static int abc_searchview_description_query = 2131230732;
        public final static int abc_searchview_description_search = 2131230733;
        public final static int abc_searchview_description_submit = 2131230734;
        public final static int abc_searchview_description_voice = 2131230735;
        public final static int abc_shareactionprovider_share_with = 2131230736;
        public final static int abc_shareactionprovider_share_with_application = 2131230737;
        public final static int abc_toolbar_collapse_description = 2131230738;
        /**
         * From action_settings onward, most values are 2131231006 or higher and contain gaps; for
         * example, app_name is 2131231008 and aufail is 2131231010.
         */
        public final static int action_settings = 2131231006;
        public final static int apk_name = 2131231007;
        public final static int app_name = 2131231008;
        public final static int aufail = 2131231010;
        public final static int authok = 2131231011;
        public final static int blink_detection = 2131231012;
        public final static int cp_app_type_num = 2131231015;
        public final static int cp_name = 2131231016;
        /**
         * The cube_ptr_ values run consecutively from 2131230765 to 2131230773. They continue
         * without a gap into the pull_to_refresh_ labels at 2131230774 to 2131230776 and the sr_
         * block that follows.
         */
        public final static int cube_ptr_hours_ago = 2131230765;
        public final static int cube_ptr_last_update = 2131230766;
        public final static int cube_ptr_minutes_ago = 2131230767;
        public final static int cube_ptr_pull_down = 2131230768;
        public final static int cube_ptr_pull_down_to_refresh = 2131230769;
        public final static int cube_ptr_refresh_complete = 2131230770;
        public final static int cube_ptr_refreshing = 2131230771;
        public final static int cube_ptr_release_to_refresh = 2131230772;
        public final static int cube_ptr_seconds_ago = 2131230773;
        public final static int error_page_no_network = 2131231017;
        public final static int error_page_refresh = 2131231018;
        public final static int error_page_service_error = 2131231019;
        public final static int facelost = 2131231020;
        public final static int gravity_center = 2131231021;
        public final static int gravity_left = 2131231022;
        public final static int gravity_right = 2131231023;
        public final static int hello_world = 2131231025;
        /**
         * The four liveness_detection_failed entries are consecutive, from 2131231030 to
         * 2131231033.
         */
        public final static int liveness_detection_failed = 2131231030;
        public final static int liveness_detection_failed_action_blend = 2131231031;
        public final static int liveness_detection_failed_not_video = 2131231032;
        public final static int liveness_detection_failed_timeout = 2131231033;
        public final static int loading_confirm = 2131231034;
        public final static int loading_text = 2131231035;
        public final static int mouth_detection = 2131231039;
        public final static int netowrk_parse_failed = 2131231040;
        public final static int network_error = 2131231041;
        public final static int network_error_retry = 2131231042;
        public final static int novalidframe = 2131231047;
        public final static int permission_error_content = 2131231048;
        public final static int permission_error_title = 2131231049;
        public final static int permission_go_setting = 2131231050;
        /**
         * The eight pickerview_ entries take each value from 2131231051 to 2131231058 in name
         * order.
         */
        public final static int pickerview_cancel = 2131231051;
        public final static int pickerview_day = 2131231052;
        public final static int pickerview_hours = 2131231053;
        public final static int pickerview_minutes = 2131231054;
        public final static int pickerview_month = 2131231055;
        public final static int pickerview_seconds = 2131231056;
        public final static int pickerview_submit = 2131231057;
        public final static int pickerview_year = 2131231058;
        public final static int pos_detection = 2131231059;
        public final static int provide_name = 2131231076;
        /**
         * The from_bottom labels take 2131231077 to 2131231079, far from the other three
         * pull_to_refresh_ labels just below at 2131230774 to 2131230776, so name order and value
         * order part here.
         */
        public final static int pull_to_refresh_from_bottom_pull_label = 2131231077;
        public final static int pull_to_refresh_from_bottom_refreshing_label = 2131231078;
        public final static int pull_to_refresh_from_bottom_release_label = 2131231079;
        public final static int pull_to_refresh_pull_label = 2131230774;
        public final static int pull_to_refresh_refreshing_label = 2131230775;
        public final static int pull_to_refresh_release_label = 2131230776;
        public final static int search_menu_title = 2131230739;
        /**
         * The seventeen sr_ entries take one value each from 2131230777 to 2131230793, and the
         * values rise in the same order as the names.
         */
        public final static int sr_hours_ago = 2131230777;
        public final static int sr_last_update = 2131230778;
        public final static int sr_load_complete = 2131230779;
        public final static int sr_load_failed = 2131230780;
        public final static int sr_loading = 2131230781;
        public final static int sr_minutes_ago = 2131230782;
        public final static int sr_no_more_data = 2131230783;
        public final static int sr_pull_down = 2131230784;
        public final static int sr_pull_down_to_refresh = 2131230785;
        public final static int sr_pull_up = 2131230786;
        public final static int sr_pull_up_to_load = 2131230787;
        public final static int sr_refresh_complete = 2131230788;
        public final static int sr_refresh_failed = 2131230789;
        public final static int sr_refreshing = 2131230790;
        public final static int sr_release_to_load = 2131230791;
        public final static int sr_release_to_refresh = 2131230792;
        public final static int sr_seconds_ago = 2131230793;
        /**
         * This entry (2131230740) and search_menu_title (2131230739) extend the abc_ run that
         * ended at 2131230738.
         */
        public final static int status_bar_notification_info_overflow = 2131230740;
        /**
         * The closing entries run from 2131231081 to 2131231087, then skip to 2131231090 and
         * 2131231091.
         */
        public final static int steps = 2131231081;
        public final static int timeout = 2131231082;
        public final static int tipblink = 2131231083;
        public final static int tippose = 2131231084;
        public final static int tipsmouth = 2131231085;
        public final static int ui_loading_txt = 2131231086;
        public final static int ui_processing_txt = 2131231087;
        public final static int verify_error = 2131231090;
        public final static int verify_success = 2131231091;

    }

}
