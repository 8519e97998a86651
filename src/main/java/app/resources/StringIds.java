/*
 * Holds a table of named int constants so that other code can refer to each identifier by name
 * instead of by its number. Every field is public, static, final and of type int. All but five get
 * their value where they are declared, which makes them compile-time constants. The five
 * nothing_to_* fields are left blank and are set once in the static initializer at the end of the
 * class. There are no methods or mutable state; the only ordering that matters is that the static
 * block runs when the class is initialized.
 */
package app.resources;

/**
 * The class is final and declares no constructor, so it gets the default constructor. An instance
 * would hold no state, because every member is static.
 */
public final class StringIds {
    /**
     * A field with a literal initializer like this one is a constant variable. The compiler copies
     * the number into each class that reads it, so changing a value here reaches other classes
     * only after they are recompiled. Such fields can also serve as switch case labels and
     * annotation arguments. Values rise with name order: this first run goes from 2131820547 to
     * 2131820573 across 27 names, each one more than the last.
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
     * The value jumps from 2131820573 to 2131820583, skipping nine numbers that no field here
     * uses. Code should not compute one identifier from another by adding an offset across groups.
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
    /**
     * These five numbered names take consecutive values from 2131820595 to 2131820599. The suffix
     * digit is only part of the name and is not read anywhere in this class.
     */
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
    /**
     * There is another gap here, from 2131820615 to 2131820623. Values in this stretch are sparse,
     * for example 2131820640, 2131820641 and 2131820645, so neighbouring names need not differ by
     * one.
     */
    public static final int admob_reward_ad_id = 2131820623;
    public static final int app_name = 2131820640;
    public static final int app_not_installed = 2131820641;
    public static final int appbar_scrolling_view_behavior = 2131820645;
    public static final int apply = 2131820650;
    /**
     * Like every field here, this is only an int identifier. It holds no key material itself.
     */
    public static final int base64_public_key = 2131820685;
    public static final int bottom_sheet_behavior = 2131820687;
    public static final int cancel = 2131820690;
    public static final int character_counter_content_description = 2131820731;
    public static final int character_counter_pattern = 2131820733;
    public static final int close = 2131820745;
    public static final int closed = 2131820746;
    public static final int common_google_play_services_unknown_issue = 2131820758;
    /**
     * The value jumps from 2131820758 to 2131820839. This is the widest gap so far, yet the rising
     * order still holds.
     */
    public static final int copied = 2131820839;
    /**
     * This run of 24 names takes consecutive values from 2131820925 to 2131820948. A name added in
     * the middle of it could not keep both the alphabetical order and the one-step spacing without
     * changing existing numbers.
     */
    public static final int dialog_create = 2131820925;
    public static final int dialog_delete_confirm = 2131820926;
    public static final int dialog_error_name = 2131820927;
    public static final int dialog_error_valid_path = 2131820928;
    public static final int dialog_exit = 2131820929;
    public static final int dialog_file_hint = 2131820930;
    public static final int dialog_file_new = 2131820931;
    public static final int dialog_file_new_name = 2131820932;
    public static final int dialog_file_text = 2131820933;
    public static final int dialog_find_matchCase = 2131820934;
    public static final int dialog_find_regExp = 2131820935;
    public static final int dialog_find_textToFind = 2131820936;
    public static final int dialog_find_title = 2131820937;
    public static final int dialog_find_wordOnly = 2131820938;
    public static final int dialog_folder_name = 2131820939;
    public static final int dialog_folder_new = 2131820940;
    public static final int dialog_goto_line_line = 2131820941;
    public static final int dialog_goto_line_line_number = 2131820942;
    public static final int dialog_goto_line_title = 2131820943;
    public static final int dialog_open_source_code = 2131820944;
    public static final int dialog_path_text = 2131820945;
    public static final int dialog_replace_all = 2131820946;
    public static final int dialog_replace_replaceWith = 2131820947;
    public static final int dialog_replace_textToReplace = 2131820948;
    public static final int done = 2131820958;
    /**
     * This run of 19 names, from 2131820961 to 2131820979, is again spaced by one. Changing any of
     * these numbers changes what compiled readers of the field receive only after they are
     * rebuilt.
     */
    public static final int drawer_buy_ultimate = 2131820961;
    public static final int drawer_close = 2131820962;
    public static final int drawer_code = 2131820963;
    public static final int drawer_editor = 2131820964;
    public static final int drawer_files = 2131820965;
    public static final int drawer_gui_templates = 2131820966;
    public static final int drawer_insert_color = 2131820967;
    public static final int drawer_new_file = 2131820968;
    public static final int drawer_open = 2131820969;
    public static final int drawer_open_file = 2131820970;
    public static final int drawer_open_right = 2131820971;
    public static final int drawer_other = 2131820972;
    public static final int drawer_rate_app = 2131820973;
    public static final int drawer_read_only = 2131820974;
    public static final int drawer_settings = 2131820975;
    public static final int drawer_syntax_highlighting = 2131820976;
    public static final int drawer_syntax_validator = 2131820977;
    public static final int drawer_texture_names = 2131820978;
    public static final int drawer_tools = 2131820979;
    public static final int editor_not_found = 2131820998;
    public static final int error = 2131821010;
    public static final int exit = 2131821018;
    public static final int fab_transformation_scrim_behavior = 2131821077;
    public static final int fab_transformation_sheet_behavior = 2131821078;
    /**
     * These 14 names run from 2131821089 to 2131821102 without a gap.
     */
    public static final int fexplorer_delete = 2131821089;
    public static final int fexplorer_fab_new_file = 2131821090;
    public static final int fexplorer_fab_new_folder = 2131821091;
    public static final int fexplorer_folder = 2131821092;
    public static final int fexplorer_goto_d_folder = 2131821093;
    public static final int fexplorer_goto_w_folder = 2131821094;
    public static final int fexplorer_rename = 2131821095;
    public static final int fexplorer_search = 2131821096;
    public static final int fexplorer_set_w_folder = 2131821097;
    public static final int fexplorer_sort_by_date = 2131821098;
    public static final int fexplorer_sort_by_name = 2131821099;
    public static final int fexplorer_sort_by_size = 2131821100;
    public static final int fexplorer_system_local = 2131821101;
    public static final int fexplorer_title = 2131821102;
    /**
     * The two gotoLine_ names are adjacent values, 2131821262 and 2131821263, and follow the
     * alphabetical order of the list.
     */
    public static final int gotoLine_above_than_0 = 2131821262;
    public static final int gotoLine_not_exists = 2131821263;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821286;
    /**
     * The five main_menu_ values run from 2131821409 to 2131821413. The menu_ names resume at
     * 2131821421, leaving a gap of seven.
     */
    public static final int main_menu_edit = 2131821409;
    public static final int main_menu_file = 2131821410;
    public static final int main_menu_redo = 2131821411;
    public static final int main_menu_search = 2131821412;
    public static final int main_menu_undo = 2131821413;
    public static final int menu_edit_copy = 2131821421;
    public static final int menu_edit_cut = 2131821422;
    public static final int menu_edit_deleteLine = 2131821423;
    public static final int menu_edit_duplicateLine = 2131821424;
    public static final int menu_edit_paste = 2131821425;
    public static final int menu_edit_selectAll = 2131821426;
    public static final int menu_edit_selectLine = 2131821427;
    public static final int menu_file_close = 2131821428;
    public static final int menu_file_new = 2131821429;
    public static final int menu_file_open = 2131821430;
    public static final int menu_file_properties = 2131821431;
    public static final int menu_file_save = 2131821432;
    public static final int menu_search_find = 2131821433;
    public static final int menu_search_gotoLine = 2131821434;
    public static final int menu_search_replace_all = 2131821435;
    /**
     * A single name sits between two wide gaps: 2131821435 before it, 2131821507 after it.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131821454;
    public static final int no = 2131821507;
    /**
     * These five fields are blank finals, declared without a value. Java requires each to be
     * definitely assigned exactly once in the static block below. Dropping one of those
     * assignments, or adding a second, is a compile error. Because they are not constant
     * variables, other classes read them at run time instead of copying the number. For the same
     * reason they cannot be switch case labels or annotation values.
     */
    public static final int nothing_to_copy;
    public static final int nothing_to_cut;
    public static final int nothing_to_paste;
    public static final int nothing_to_redo;
    public static final int nothing_to_undo;
    /**
     * This value, 2131821523, follows nothing_to_undo's 2131821519 from the static block. So the
     * rising order also holds across the five blank fields, with a gap of three.
     */
    public static final int notifications_channel = 2131821523;
    public static final int notifications_channel_description = 2131821524;
    public static final int one_more = 2131821537;
    /**
     * From here on, names keep rising in value: 2131821562 through 2131821566 for this group, then
     * 2131821569 for the permission entry.
     */
    public static final int password_toggle_content_description = 2131821562;
    public static final int path_password_eye = 2131821563;
    public static final int path_password_eye_mask_strike_through = 2131821564;
    public static final int path_password_eye_mask_visible = 2131821565;
    public static final int path_password_strike_through = 2131821566;
    public static final int permission_denied = 2131821569;
    /**
     * This is the longest unbroken run. Its 81 names go from 2131821590 to 2131821670, each one
     * more than the last, so position in the run and value differ by a fixed offset only as long
     * as no name is inserted.
     */
    public static final int pref_aboutSoftware_summary = 2131821590;
    public static final int pref_aboutSoftware_title = 2131821591;
    public static final int pref_allowCreatingFiles_summary = 2131821592;
    public static final int pref_allowCreatingFiles_title = 2131821593;
    public static final int pref_bracketMatch_title = 2131821594;
    public static final int pref_category_about = 2131821595;
    public static final int pref_category_code_style = 2131821596;
    public static final int pref_category_editor = 2131821597;
    public static final int pref_category_file_explorer = 2131821598;
    public static final int pref_category_font = 2131821599;
    public static final int pref_category_keyboard = 2131821600;
    public static final int pref_category_laf = 2131821601;
    public static final int pref_category_libraries = 2131821602;
    public static final int pref_category_other = 2131821603;
    public static final int pref_category_tabs = 2131821604;
    public static final int pref_changelog_title = 2131821605;
    public static final int pref_closeBracket_summary = 2131821606;
    public static final int pref_closeBracket_title = 2131821607;
    public static final int pref_closeQuote_summary = 2131821608;
    public static final int pref_closeQuote_title = 2131821609;
    public static final int pref_codeCompletion_summary = 2131821610;
    public static final int pref_codeCompletion_title = 2131821611;
    public static final int pref_confirmExit_summary = 2131821612;
    public static final int pref_confirmExit_title = 2131821613;
    public static final int pref_currentLine_title = 2131821614;
    public static final int pref_disableSwipe_summary = 2131821615;
    public static final int pref_disableSwipe_title = 2131821616;
    public static final int pref_extendedKeys_summary = 2131821617;
    public static final int pref_extendedKeys_title = 2131821618;
    public static final int pref_fontSize_summary = 2131821619;
    public static final int pref_fontSize_title = 2131821620;
    public static final int pref_fontType_summary = 2131821621;
    public static final int pref_fontType_title = 2131821622;
    public static final int pref_fullScreen_summary = 2131821623;
    public static final int pref_fullScreen_title = 2131821624;
    public static final int pref_header_about_summary = 2131821625;
    public static final int pref_header_about_title = 2131821626;
    public static final int pref_header_application_summary = 2131821627;
    public static final int pref_header_application_title = 2131821628;
    public static final int pref_header_codeStyle_summary = 2131821629;
    public static final int pref_header_codeStyle_title = 2131821630;
    public static final int pref_header_editor_summary = 2131821631;
    public static final int pref_header_editor_title = 2131821632;
    public static final int pref_header_files_summary = 2131821633;
    public static final int pref_header_files_title = 2131821634;
    public static final int pref_imeKeyboard_summary = 2131821635;
    public static final int pref_imeKeyboard_title = 2131821636;
    public static final int pref_indentLine_summary = 2131821637;
    public static final int pref_indentLine_title = 2131821638;
    /**
     * The pref_library_ names come in summary and title pairs whose values differ by one, summary
     * first. For example, 2131821639 is the summary and 2131821640 the title.
     */
    public static final int pref_library_commonsIO_summary = 2131821639;
    public static final int pref_library_commonsIO_title = 2131821640;
    public static final int pref_library_cwacPager_summary = 2131821641;
    public static final int pref_library_cwacPager_title = 2131821642;
    public static final int pref_library_keyboardVE_summary = 2131821643;
    public static final int pref_library_keyboardVE_title = 2131821644;
    public static final int pref_library_materialDialogs_summary = 2131821645;
    public static final int pref_library_materialDialogs_title = 2131821646;
    public static final int pref_library_menuFab_summary = 2131821647;
    public static final int pref_library_menuFab_title = 2131821648;
    public static final int pref_library_permDispatcher_summary = 2131821649;
    public static final int pref_library_permDispatcher_title = 2131821650;
    public static final int pref_library_rhino_summary = 2131821651;
    public static final int pref_library_rhino_title = 2131821652;
    public static final int pref_library_toasty_summary = 2131821653;
    public static final int pref_library_toasty_title = 2131821654;
    public static final int pref_lineNumbers_summary = 2131821655;
    public static final int pref_lineNumbers_title = 2131821656;
    public static final int pref_maxTabs_summary = 2131821657;
    public static final int pref_maxTabs_title = 2131821658;
    public static final int pref_pinchZoom_summary = 2131821659;
    public static final int pref_pinchZoom_title = 2131821660;
    public static final int pref_privacy_policy_title = 2131821661;
    public static final int pref_resumeSession_summary = 2131821662;
    public static final int pref_resumeSession_title = 2131821663;
    public static final int pref_showHiddenFiles_summary = 2131821664;
    public static final int pref_showHiddenFiles_title = 2131821665;
    public static final int pref_sortMode_title = 2131821666;
    public static final int pref_theme_summary = 2131821667;
    public static final int pref_theme_title = 2131821668;
    public static final int pref_wordWrap_summary = 2131821669;
    public static final int pref_wordWrap_title = 2131821670;
    /**
     * These ten names take consecutive values from 2131821721 to 2131821730.
     */
    public static final int props_charCount = 2131821721;
    public static final int props_filename = 2131821722;
    public static final int props_filepath = 2131821723;
    public static final int props_lineCount = 2131821724;
    public static final int props_modified = 2131821725;
    public static final int props_perm_execute = 2131821726;
    public static final int props_perm_read = 2131821727;
    public static final int props_perm_write = 2131821728;
    public static final int props_size = 2131821729;
    public static final int props_wordCount = 2131821730;
    /**
     * Values spread out again here, for example 2131821769, 2131821780 and 2131821781. Only the
     * rising order, not the spacing, can be relied on.
     */
    public static final int rewarded_video_premium = 2131821769;
    public static final int save_file_error = 2131821780;
    public static final int save_file_success = 2131821781;
    public static final int search_menu_title = 2131821787;
    public static final int share_to = 2131821822;
    /**
     * The five start_page_ names run from 2131821837 to 2131821841, and the status bar name
     * continues at 2131821842.
     */
    public static final int start_page_good_luck = 2131821837;
    public static final int start_page_name = 2131821838;
    public static final int start_page_steps = 2131821839;
    public static final int start_page_thanks_for_using = 2131821840;
    public static final int start_page_welcome = 2131821841;
    public static final int status_bar_notification_info_overflow = 2131821842;
    public static final int too_much_files = 2131821995;
    /**
     * This is the largest value in the class, 2131822122. Across the whole table, each name's
     * value is higher than that of the name listed before it.
     */
    public static final int yes = 2131822122;

    static {
        // This block runs once, during class initialization. The first read of any nothing_to_*
        // field from another class triggers that initialization if it has not happened yet. A read
        // of a constant field such as yes does not, since its number is already copied into the
        // reader. The five values, 2131821515 to 2131821519, sit between no at 2131821507 and
        // notifications_channel at 2131821523. That keeps them unique and in name order.
        nothing_to_copy= 2131821515;
        nothing_to_cut= 2131821516;
        nothing_to_paste= 2131821517;
        nothing_to_redo= 2131821518;
        nothing_to_undo= 2131821519;
    }
}
