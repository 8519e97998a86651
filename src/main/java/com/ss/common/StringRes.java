/*
 * Holds named int constants that other code uses by name rather than by literal value.
 */
package com.ss.common;

/**
 * Final and has only static members, so it is never subclassed and needs no instance.
 */
public final class StringRes {
    /**
     * Each field is a static final int set to a literal, which makes it a compile-time constant.
     * The Java compiler copies such values into every class that reads them. If a value here
     * changes, callers keep the old number until they are recompiled.
     */
    public static final int abc_action_bar_home_description = 2131820547;
    public static final int abc_action_bar_up_description = 2131820548;
    public static final int abc_action_menu_overflow_description = 2131820549;
    public static final int abc_action_mode_done = 2131820550;
    public static final int abc_activity_chooser_view_see_all = 2131820551;
    public static final int abc_activitychooserview_choose_application = 2131820552;
    public static final int abc_capital_off = 2131820553;
    public static final int abc_capital_on = 2131820554;
    public static final int abc_menu_alt_shortcut_label = 2131820555;
    public static final int abc_menu_ctrl_shortcut_label = 2131820556;
    public static final int abc_menu_delete_shortcut_label = 2131820557;
    public static final int abc_menu_enter_shortcut_label = 2131820558;
    public static final int abc_menu_function_shortcut_label = 2131820559;
    public static final int abc_menu_meta_shortcut_label = 2131820560;
    public static final int abc_menu_shift_shortcut_label = 2131820561;
    public static final int abc_menu_space_shortcut_label = 2131820562;
    public static final int abc_menu_sym_shortcut_label = 2131820563;
    public static final int abc_prepend_shortcut_label = 2131820564;
    public static final int abc_search_hint = 2131820565;
    public static final int abc_searchview_description_clear = 2131820566;
    public static final int abc_searchview_description_query = 2131820567;
    public static final int abc_searchview_description_search = 2131820568;
    public static final int abc_searchview_description_submit = 2131820569;
    public static final int abc_searchview_description_voice = 2131820570;
    public static final int abc_shareactionprovider_share_with = 2131820571;
    public static final int abc_shareactionprovider_share_with_application = 2131820572;
    public static final int abc_toolbar_collapse_description = 2131820573;
    /**
     * The constants are sorted by name and grouped by prefix, and the values rise in the same
     * order. Gaps between groups are left as they are.
     */
    public static final int ad_id_app_drawer = 2131820583;
    public static final int ad_id_app_open = 2131820584;
    public static final int ad_id_banner = 2131820585;
    public static final int ad_id_exit_banner = 2131820586;
    public static final int ad_id_exit_banner_pro = 2131820587;
    public static final int ad_id_feed_notification = 2131820588;
    public static final int ad_id_feed_notification_cn = 2131820589;
    public static final int ad_id_feed_on_enter = 2131820590;
    public static final int ad_id_feed_on_enter_cn = 2131820591;
    public static final int ad_id_feed_wallpaper = 2131820592;
    public static final int ad_id_feed_wallpaper_cn = 2131820593;
    public static final int ad_id_go_premium = 2131820594;
    public static final int ad_id_go_premium0 = 2131820595;
    public static final int ad_id_go_premium1 = 2131820596;
    public static final int ad_id_go_premium2 = 2131820597;
    public static final int ad_id_go_premium3 = 2131820598;
    public static final int ad_id_go_premium4 = 2131820599;
    public static final int ad_id_go_premium_cn = 2131820600;
    public static final int ad_id_go_premium_pro = 2131820601;
    public static final int ad_id_home_banner = 2131820602;
    public static final int ad_id_home_banner_cn = 2131820603;
    public static final int ad_id_on_resume = 2131820604;
    public static final int ad_id_reward_interstitial = 2131820605;
    public static final int ad_id_reward_interstitial_cn = 2131820606;
    public static final int ad_id_reward_video = 2131820607;
    public static final int ad_id_reward_video_cn = 2131820608;
    public static final int ad_id_reward_video_pro = 2131820609;
    public static final int ad_id_vpn_started = 2131820610;
    public static final int ad_id_window = 2131820611;
    public static final int ad_id_window_admob = 2131820612;
    public static final int ad_id_window_cn = 2131820613;
    public static final int ad_id_window_fb = 2131820614;
    public static final int ad_id_x = 2131820615;
    public static final int admob_reward_ad_id = 2131820623;
    public static final int app_name = 2131820640;
    public static final int app_not_installed = 2131820641;
    public static final int appbar_scrolling_view_behavior = 2131820645;
    public static final int base64_public_key = 2131820685;
    public static final int bottom_sheet_behavior = 2131820687;
    public static final int character_counter_content_description = 2131820731;
    public static final int character_counter_pattern = 2131820733;
    public static final int common_google_play_services_unknown_issue = 2131820758;
    public static final int fab_transformation_scrim_behavior = 2131821077;
    public static final int fab_transformation_sheet_behavior = 2131821078;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821286;
    public static final int mtrl_chip_close_icon_content_description = 2131821454;
    public static final int notifications_channel_description = 2131821524;
    public static final int password_toggle_content_description = 2131821562;
    public static final int path_password_eye = 2131821563;
    public static final int path_password_eye_mask_strike_through = 2131821564;
    public static final int path_password_eye_mask_visible = 2131821565;
    public static final int path_password_strike_through = 2131821566;
    public static final int rewarded_video_premium = 2131821769;
    public static final int search_menu_title = 2131821787;
    public static final int share_to = 2131821822;
    public static final int status_bar_notification_info_overflow = 2131821842;
}
