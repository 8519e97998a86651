/*
 * Holds 644 named int constants in one final class, with no methods and no state beyond these
 * fixed numbers. Other code reads a field by name to get its number. The names run in
 * character-code order and the values rise with them, from 2131820547 to 2131822122, with many
 * numbers in that span left unassigned. Each initializer is a literal, so every field is a
 * compile-time constant: javac copies the number into each class that reads it, and callers see a
 * changed value only after they are recompiled.
 */
package com.ss.arison;

/**
 * Declared final, so no subclass can add or shadow members. No constructor is written, so javac
 * supplies a public no-argument one; an instance can be created but holds nothing, and each field
 * is read through the class name.
 */
public final class StringResources {
    /**
     * Smallest value in the class. Being a compile-time constant, abc_action_bar_home_description
     * can serve as a switch case label, and a reading class stores 2131820547 itself instead of a
     * reference to this field. No field here holds zero or a negative number.
     */
    public static final int abc_action_bar_home_description = 2131820547;
    public static final int abc_action_bar_up_description = 2131820548;
    /**
     * The abc_ fields from abc_action_bar_home_description to abc_toolbar_collapse_description
     * take the 27 consecutive values 2131820547 to 2131820573, and abort continues the run at
     * 2131820574. Inserting a name inside this run while keeping values in step with names would
     * mean renumbering every field after it.
     */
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
    public static final int abort = 2131820574;
    /**
     * The run breaks here: abort holds 2131820574 and accessibility_has_started holds 2131820578,
     * so 2131820575 through 2131820577 belong to no field in this class.
     */
    public static final int accessibility_has_started = 2131820578;
    public static final int accessibility_has_stopped = 2131820579;
    public static final int accessibility_not_started = 2131820580;
    public static final int accessibility_service_description = 2131820581;
    /**
     * Each ad_id_ field is an int like every other here, not the text its name suggests. A bare
     * name sorts before its longer variants, so ad_id_go_premium (2131820594) precedes
     * ad_id_go_premium0 (2131820595). The digit 4 sorts before the underscore, so
     * ad_id_go_premium4 (2131820599) comes before ad_id_go_premium_cn (2131820600).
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
    /**
     * ad_id_x at 2131820615 and add at 2131820617 leave 2131820616 unassigned. add sorts after
     * every ad_id_ name because the underscore (0x5F) comes before the letter d (0x64).
     */
    public static final int add = 2131820617;
    public static final int add_bookmark = 2131820618;
    public static final int add_bookmark_hint = 2131820619;
    /**
     * Three numbers are skipped before this field: add_bookmark_hint ends at 2131820619 and
     * admob_reward_ad_id sits at 2131820623.
     */
    public static final int admob_reward_ad_id = 2131820623;
    public static final int agent_located = 2131820626;
    public static final int alias_app_saved = 2131820629;
    public static final int alias_saved = 2131820630;
    public static final int all_apps = 2131820631;
    public static final int always = 2131820635;
    public static final int app_add_to_folder = 2131820637;
    public static final int app_contact_added = 2131820638;
    public static final int app_info = 2131820639;
    public static final int app_name = 2131820640;
    public static final int app_not_installed = 2131820641;
    public static final int app_remove_from_folder = 2131820642;
    public static final int app_uninstall = 2131820643;
    /**
     * appbar_scrolling_view_behavior sorts after app_uninstall, because the underscore after app
     * comes before b. Names sharing a prefix can therefore land away from where a reader scanning
     * by eye expects, so look fields up by their exact name.
     */
    public static final int appbar_scrolling_view_behavior = 2131820645;
    public static final int application_installed = 2131820646;
    public static final int application_uninstalled = 2131820647;
    public static final int apply = 2131820650;
    public static final int apply_keyboard = 2131820660;
    public static final int apply_keyboard_describe = 2131820661;
    public static final int apply_keyboard_echo = 2131820662;
    public static final int aris_contact_introduction = 2131820672;
    public static final int auth_failed = 2131820674;
    public static final int author = 2131820675;
    /**
     * Only a number (2131820685), like firebase_api_key and google_client_id_pro further down;
     * despite the key-like name, the field holds no text.
     */
    public static final int base64_public_key = 2131820685;
    public static final int both_plugins_unlocked = 2131820686;
    public static final int bottom_sheet_behavior = 2131820687;
    public static final int cancel = 2131820690;
    public static final int change_input_method_require_restart = 2131820693;
    /**
     * char123 and char_123 differ only by the underscore and are separate fields, holding
     * 2131820694 and 2131820695. The digit sorts before the underscore, which puts char123 first.
     */
    public static final int char123 = 2131820694;
    public static final int char_123 = 2131820695;
    public static final int char_124 = 2131820696;
    public static final int char_125 = 2131820697;
    public static final int char_126 = 2131820698;
    /**
     * The number in a char_ name is not its value: char_33 holds 2131820699. Values follow the
     * name text, not the numeric suffix. char_123 through char_126 (2131820695 to 2131820698)
     * therefore come before char_33, because the character 1 sorts before 3.
     */
    public static final int char_33 = 2131820699;
    public static final int char_34 = 2131820700;
    public static final int char_35 = 2131820701;
    public static final int char_36 = 2131820702;
    public static final int char_37 = 2131820703;
    public static final int char_38 = 2131820704;
    public static final int char_39 = 2131820705;
    public static final int char_40 = 2131820706;
    public static final int char_41 = 2131820707;
    public static final int char_42 = 2131820708;
    public static final int char_43 = 2131820709;
    public static final int char_44 = 2131820710;
    public static final int char_45 = 2131820711;
    public static final int char_46 = 2131820712;
    public static final int char_47 = 2131820713;
    public static final int char_58 = 2131820714;
    public static final int char_59 = 2131820715;
    public static final int char_60 = 2131820716;
    public static final int char_61 = 2131820717;
    public static final int char_62 = 2131820718;
    public static final int char_63 = 2131820719;
    public static final int char_64 = 2131820720;
    public static final int char_91 = 2131820721;
    public static final int char_92 = 2131820722;
    public static final int char_93 = 2131820723;
    public static final int char_94 = 2131820724;
    public static final int char_95 = 2131820725;
    public static final int char_96 = 2131820726;
    /**
     * char_abc follows char_96 because digits sort before lowercase letters. The whole char group,
     * from char123 to char_renmingbi, fills the 37 consecutive values 2131820694 to 2131820730.
     */
    public static final int char_abc = 2131820727;
    public static final int char_bigPoint = 2131820728;
    public static final int char_pound = 2131820729;
    public static final int char_renmingbi = 2131820730;
    /**
     * character_counter_content_description sorts after every char_ field because char_ is
     * compared with chara and the underscore comes before a. The next field skips 2131820732 and
     * lands on 2131820733.
     */
    public static final int character_counter_content_description = 2131820731;
    public static final int character_counter_pattern = 2131820733;
    public static final int choose = 2131820737;
    public static final int click_always = 2131820744;
    public static final int close = 2131820745;
    public static final int closed = 2131820746;
    /**
     * The common_google_play_services_ fields and the two common_ fields after them take the 18
     * consecutive values 2131820750 to 2131820767. closed at 2131820746 and this field leave
     * 2131820747 to 2131820749 unassigned.
     */
    public static final int common_google_play_services_enable_button = 2131820750;
    public static final int common_google_play_services_enable_text = 2131820751;
    public static final int common_google_play_services_enable_title = 2131820752;
    public static final int common_google_play_services_install_button = 2131820753;
    public static final int common_google_play_services_install_text = 2131820754;
    public static final int common_google_play_services_install_title = 2131820755;
    public static final int common_google_play_services_notification_channel_name = 2131820756;
    public static final int common_google_play_services_notification_ticker = 2131820757;
    public static final int common_google_play_services_unknown_issue = 2131820758;
    public static final int common_google_play_services_unsupported_text = 2131820759;
    public static final int common_google_play_services_update_button = 2131820760;
    public static final int common_google_play_services_update_text = 2131820761;
    public static final int common_google_play_services_update_title = 2131820762;
    public static final int common_google_play_services_updating_text = 2131820763;
    public static final int common_google_play_services_wear_update_text = 2131820764;
    public static final int common_open_on_phone = 2131820765;
    public static final int common_signin_button_text = 2131820766;
    public static final int common_signin_button_text_long = 2131820767;
    public static final int config_applied = 2131820769;
    public static final int config_back_key_set = 2131820770;
    public static final int config_drawer_enabled = 2131820773;
    public static final int config_drawer_set = 2131820774;
    public static final int config_feed_disabled = 2131820775;
    public static final int config_feed_enabled = 2131820776;
    /**
     * Within the config_ names the values jump. config_filesystem holds 2131820777 and
     * config_history_set holds 2131820783, so the number after a field's value is not always the
     * next field's value.
     */
    public static final int config_filesystem = 2131820777;
    public static final int config_history_set = 2131820783;
    public static final int config_init_text_done = 2131820785;
    public static final int config_init_text_reset = 2131820786;
    public static final int config_msg_font_failed = 2131820789;
    public static final int config_msg_font_loaded = 2131820790;
    public static final int config_msg_font_loading = 2131820791;
    public static final int config_msg_font_reset = 2131820792;
    public static final int config_msg_font_set = 2131820793;
    public static final int config_msg_loading_wallpaper = 2131820794;
    public static final int config_msg_notification_not_support = 2131820795;
    public static final int config_msg_permission_denied = 2131820796;
    public static final int config_msg_wallpaper_failed = 2131820797;
    public static final int config_msg_wallpaper_loaded = 2131820798;
    public static final int config_msg_your_name = 2131820799;
    /**
     * config_new_pwd, config_new_pwd_confirm and config_new_pwd_failed sit at 2131820800 to
     * 2131820802. config_noti_click_set follows them because ne sorts before no.
     */
    public static final int config_new_pwd = 2131820800;
    public static final int config_new_pwd_confirm = 2131820801;
    public static final int config_new_pwd_failed = 2131820802;
    public static final int config_noti_click_set = 2131820803;
    public static final int config_old_pwd = 2131820804;
    public static final int config_preview = 2131820805;
    public static final int config_preview_keep = 2131820806;
    public static final int config_pwd_clear = 2131820807;
    public static final int config_pwd_set = 2131820808;
    public static final int config_title_aris_contact = 2131820812;
    public static final int config_title_experiment = 2131820813;
    public static final int connect_to = 2131820815;
    public static final int contact_enabled = 2131820817;
    public static final int content_config_instant_run = 2131820821;
    public static final int content_dialog_add_to_folder = 2131820824;
    public static final int content_dialog_enable_chat = 2131820825;
    public static final int content_dialog_enable_contacts = 2131820826;
    public static final int content_dialog_enable_notification = 2131820827;
    public static final int content_dialog_set_default_launcher = 2131820828;
    public static final int content_dialog_set_up_instant_run = 2131820829;
    public static final int content_min_version_requited = 2131820832;
    public static final int content_start_notification_with = 2131820834;
    public static final int cool = 2131820838;
    public static final int copied = 2131820839;
    public static final int current_not_saved = 2131820848;
    public static final int current_not_saved_new_note = 2131820849;
    public static final int current_not_saved_quit = 2131820850;
    public static final int default_home_app = 2131820853;
    public static final int default_home_app_failed = 2131820854;
    public static final int default_home_app_message1 = 2131820856;
    public static final int default_home_app_message2 = 2131820857;
    public static final int default_home_app_message3 = 2131820858;
    public static final int delete_note_comfirm = 2131820862;
    /**
     * delete_note_comfirm holds 2131820862 and desc_directory holds 2131820921, so the 58 numbers
     * in between match no field.
     */
    public static final int desc_directory = 2131820921;
    public static final int desc_select_popup_windows = 2131820922;
    public static final int descrption = 2131820923;
    public static final int df_icon_pack = 2131820924;
    /**
     * The dialog_ fields from dialog_create to dialog_replace_textToReplace take the 24
     * consecutive values 2131820925 to 2131820948. dialog_goto_line_line sorts before
     * dialog_goto_line_line_number because the shorter name is a prefix of the longer.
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
    public static final int disable = 2131820949;
    public static final int disable_popup_widgets = 2131820950;
    public static final int disable_popup_widgets_content = 2131820951;
    public static final int disabled = 2131820952;
    public static final int disaster = 2131820954;
    public static final int dismiss = 2131820955;
    public static final int done = 2131820958;
    public static final int dont_want_ads = 2131820959;
    /**
     * The drawer_ fields from drawer_buy_ultimate to drawer_tools fill the 19 consecutive values
     * 2131820961 to 2131820979. drop_here follows at 2131820980 because dra sorts before dro.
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
    public static final int drop_here = 2131820980;
    public static final int dynamic_link_domain = 2131820983;
    public static final int editor_choice = 2131820996;
    public static final int editor_choice_suggest = 2131820997;
    public static final int editor_not_found = 2131820998;
    public static final int email = 2131820999;
    public static final int empty_string = 2131821000;
    public static final int enabled = 2131821001;
    public static final int encrypt = 2131821005;
    public static final int encrypting = 2131821006;
    public static final int encryption_complete = 2131821007;
    /**
     * No two fields share a value, since the values rise strictly down the file, so a switch over
     * any of these constants compiles. Giving a new field an existing number would make two case
     * labels equal in any switch that uses both, and that switch would fail to compile.
     */
    public static final int error = 2131821010;
    public static final int executing_msg_reset = 2131821017;
    public static final int exit = 2131821018;
    /**
     * exit at 2131821018 and fab_transformation_scrim_behavior at 2131821077 leave 58 numbers
     * unassigned.
     */
    public static final int fab_transformation_scrim_behavior = 2131821077;
    public static final int fab_transformation_sheet_behavior = 2131821078;
    public static final int features_unlocked = 2131821087;
    public static final int features_unlocked_message = 2131821088;
    /**
     * The fexplorer_ fields take the 14 consecutive values 2131821089 to 2131821102.
     * fexplorer_search sorts before fexplorer_set_w_folder because a comes before t.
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
    public static final int fill_in_form = 2131821103;
    public static final int find = 2131821104;
    public static final int firebase_api_key = 2131821107;
    public static final int from = 2131821124;
    /**
     * The widest gap in the file: from at 2131821124 and go at 2131821241 leave 116 numbers
     * unassigned. go_premium_plugins then sorts before good_job because the underscore comes
     * before o.
     */
    public static final int go = 2131821241;
    public static final int go_premium_plugins = 2131821252;
    public static final int go_tutorial_in_config = 2131821253;
    public static final int good_job = 2131821254;
    public static final int google_client_id_pro = 2131821258;
    public static final int got_it = 2131821261;
    public static final int gotoLine_above_than_0 = 2131821262;
    /**
     * gotoLine_above_than_0 sorts after got_it because the underscore after got comes before o.
     * The 0 belongs to the name only; the field's value is 2131821262.
     */
    public static final int gotoLine_not_exists = 2131821263;
    public static final int guide_folder_desc = 2131821270;
    public static final int guide_folder_desc_remove = 2131821271;
    public static final int guide_folder_title = 2131821272;
    public static final int guide_folder_title_remove = 2131821273;
    public static final int guide_home_app_content = 2131821274;
    public static final int guide_home_app_set = 2131821275;
    public static final int help_me = 2131821280;
    public static final int help_more = 2131821281;
    public static final int help_pipes = 2131821282;
    public static final int hide = 2131821283;
    public static final int hide_apps = 2131821284;
    public static final int hide_apps_content = 2131821285;
    public static final int hide_bottom_view_on_scroll_behavior = 2131821286;
    public static final int hide_code_not_match = 2131821287;
    public static final int hide_code_set = 2131821288;
    public static final int hint_clear_default_in_config = 2131821290;
    public static final int hint_directory = 2131821291;
    public static final int hint_display_location_in_feed = 2131821292;
    public static final int hint_display_location_setup_feed = 2131821293;
    public static final int hint_enable_notification = 2131821294;
    public static final int hint_executing_msg = 2131821295;
    public static final int hint_input = 2131821296;
    public static final int hint_on_enter = 2131821297;
    public static final int hint_share_location = 2131821298;
    public static final int hint_submit_script_content = 2131821299;
    public static final int hint_submit_script_title = 2131821300;
    public static final int hint_wifi_disabled = 2131821301;
    public static final int hint_wifi_scanning = 2131821302;
    public static final int icon_pack_applied = 2131821307;
    public static final int icon_pack_not_found = 2131821308;
    public static final int incoming_transmission = 2131821309;
    public static final int input_password = 2131821311;
    public static final int input_password_again = 2131821312;
    public static final int instant_saved = 2131821318;
    public static final int item_added_to_folder = 2131821332;
    public static final int just_ok = 2131821338;
    public static final int just_once = 2131821339;
    public static final int keep = 2131821340;
    public static final int launcher_pipe_installed = 2131821348;
    public static final int launcher_pipe_updated = 2131821349;
    public static final int left = 2131821350;
    public static final int loading_in_progress = 2131821378;
    public static final int loading_location = 2131821380;
    public static final int loading_location_image = 2131821381;
    public static final int local_file = 2131821383;
    public static final int locked = 2131821385;
    public static final int log_in = 2131821388;
    public static final int log_in_to_unlock = 2131821389;
    public static final int main_menu_edit = 2131821409;
    public static final int main_menu_file = 2131821410;
    public static final int main_menu_redo = 2131821411;
    public static final int main_menu_search = 2131821412;
    public static final int main_menu_undo = 2131821413;
    public static final int memory_analysis = 2131821415;
    public static final int memory_cleaning = 2131821416;
    public static final int memory_cleared = 2131821417;
    public static final int memory_low = 2131821418;
    /**
     * The menu_ fields from menu_edit_copy to menu_search_replace_all take the 15 consecutive
     * values 2131821421 to 2131821435. Capitals compare by character code, so menu_edit_selectAll
     * (A) precedes menu_edit_selectLine (L).
     */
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
    public static final int message_enable_notification_in_setting = 2131821436;
    public static final int message_encrypting = 2131821437;
    public static final int message_rate_us = 2131821438;
    public static final int more = 2131821442;
    public static final int msg_theme_uploaded = 2131821452;
    /**
     * mtrl_chip_close_icon_content_description at 2131821454 and name at 2131821491 leave 36
     * numbers unassigned.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131821454;
    public static final int name = 2131821491;
    public static final int new_arrival = 2131821493;
    public static final int new_theme_available = 2131821495;
    public static final int new_window = 2131821497;
    public static final int next = 2131821498;
    public static final int no = 2131821507;
    public static final int nothing_to_connect = 2131821514;
    public static final int nothing_to_copy = 2131821515;
    public static final int nothing_to_cut = 2131821516;
    public static final int nothing_to_paste = 2131821517;
    public static final int nothing_to_redo = 2131821518;
    public static final int nothing_to_undo = 2131821519;
    public static final int notification_disabled_content = 2131821520;
    public static final int notification_disabled_title = 2131821521;
    public static final int notification_enabled = 2131821522;
    public static final int notifications_channel = 2131821523;
    public static final int notifications_channel_description = 2131821524;
    public static final int notity_notification_content = 2131821525;
    public static final int notity_notification_title = 2131821526;
    /**
     * ok and just_ok are distinct fields, holding 2131821535 and 2131821338. Reading one in place
     * of the other passes a different number.
     */
    public static final int ok = 2131821535;
    public static final int one_more = 2131821537;
    public static final int oops = 2131821544;
    /**
     * The p_ fields run without a break from 2131821550 to 2131821560. They sort before
     * password_toggle_content_description because the underscore after p comes before a.
     */
    public static final int p_add = 2131821550;
    public static final int p_app_drawer = 2131821551;
    public static final int p_customize_msg = 2131821552;
    public static final int p_customize_name = 2131821553;
    public static final int p_enable_contact = 2131821554;
    public static final int p_info = 2131821555;
    public static final int p_remove = 2131821556;
    public static final int p_share = 2131821557;
    public static final int p_switch_to_keyboard = 2131821558;
    public static final int p_uninstall = 2131821559;
    public static final int p_wallpaper = 2131821560;
    public static final int password_toggle_content_description = 2131821562;
    public static final int path_password_eye = 2131821563;
    public static final int path_password_eye_mask_strike_through = 2131821564;
    public static final int path_password_eye_mask_visible = 2131821565;
    public static final int path_password_strike_through = 2131821566;
    public static final int perfect = 2131821568;
    public static final int permission_denied = 2131821569;
    public static final int pipe_store = 2131821571;
    public static final int please_enable_notification = 2131821572;
    public static final int plugin = 2131821576;
    public static final int popup_widgets = 2131821589;
    /**
     * The pref_ fields fill the 81 consecutive values 2131821590 to 2131821670. Where a name has
     * both _summary and _title forms, s sorts before t and nothing falls between them, so the
     * title's value is the summary's plus one: pref_aboutSoftware_summary is 2131821590 and
     * pref_aboutSoftware_title is 2131821591.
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
     * press_again_to_exit holds 2131821686, 16 numbers past pref_wordWrap_title at 2131821670,
     * because pref sorts before pres.
     */
    public static final int press_again_to_exit = 2131821686;
    /**
     * A plain int (2131821703); the field holds no address text.
     */
    public static final int privacy_policy_url = 2131821703;
    /**
     * The props_ fields take the ten consecutive values 2131821721 to 2131821730. props_filename
     * precedes props_filepath because n sorts before p.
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
    public static final int pwd_not_set = 2131821734;
    public static final int quit = 2131821735;
    public static final int rate_us_on_resume = 2131821738;
    public static final int rate_us_to_unlock = 2131821740;
    public static final int relese_to_add_to_dock = 2131821754;
    public static final int remove = 2131821756;
    public static final int reply = 2131821761;
    public static final int rewarded_video_premium = 2131821769;
    public static final int right = 2131821770;
    public static final int save = 2131821779;
    public static final int save_file_error = 2131821780;
    public static final int save_file_success = 2131821781;
    public static final int save_n_quit = 2131821782;
    public static final int search_menu_title = 2131821787;
    public static final int select_a_home_app = 2131821788;
    public static final int select_another_home_app = 2131821789;
    public static final int select_plugin = 2131821790;
    public static final int select_plugin_content = 2131821791;
    public static final int send = 2131821798;
    public static final int send_email_with = 2131821800;
    public static final int seriously = 2131821802;
    public static final int set_pwd = 2131821808;
    public static final int set_text_size = 2131821809;
    public static final int share_text_with_invitation_code = 2131821821;
    public static final int share_to = 2131821822;
    public static final int shortcut_added = 2131821823;
    public static final int shortcut_started = 2131821824;
    public static final int show = 2131821825;
    public static final int skip_all = 2131821830;
    /**
     * The five start_page_ fields sit at 2131821837 to 2131821841 without a break.
     */
    public static final int start_page_good_luck = 2131821837;
    public static final int start_page_name = 2131821838;
    public static final int start_page_steps = 2131821839;
    public static final int start_page_thanks_for_using = 2131821840;
    public static final int start_page_welcome = 2131821841;
    public static final int status_bar_notification_info_overflow = 2131821842;
    /**
     * Uppercase letters sort before lowercase ones, so strEnable (2131821851) precedes strsign1
     * (2131821852): capital E comes before s. It follows status_bar_notification_info_overflow
     * because sta sorts before str.
     */
    public static final int strEnable = 2131821851;
    public static final int strsign1 = 2131821852;
    public static final int strsign2 = 2131821853;
    public static final int succeed = 2131821856;
    public static final int tap_for_permission = 2131821863;
    public static final int tap_for_permission_no_notifications = 2131821864;
    public static final int tap_here_to_start = 2131821865;
    public static final int tap_to_clean = 2131821866;
    public static final int tap_to_re_encrypt = 2131821867;
    public static final int tap_to_send_encryption = 2131821868;
    public static final int theme_applied = 2131821874;
    public static final int theme_font_uploading = 2131821877;
    public static final int theme_preview = 2131821879;
    public static final int theme_preview_keep = 2131821880;
    public static final int theme_uploading = 2131821884;
    public static final int theme_wallpaper_uploading = 2131821885;
    public static final int themes = 2131821886;
    public static final int themes_in_plugins = 2131821887;
    public static final int tips = 2131821888;
    /**
     * tips at 2131821888 and title_config_instant_run at 2131821924 leave 35 numbers unassigned.
     * title_config_lock_when_screen_off at 2131821936 is followed by 34 more before
     * title_dialog_add_to_folder at 2131821971.
     */
    public static final int title_config_instant_run = 2131821924;
    public static final int title_config_lock_when_screen_off = 2131821936;
    public static final int title_dialog_add_to_folder = 2131821971;
    public static final int title_dialog_enable_chat = 2131821972;
    public static final int title_dialog_enable_contacts = 2131821973;
    public static final int title_dialog_enable_notification = 2131821974;
    public static final int title_dialog_set_default_launcher = 2131821975;
    public static final int title_dialog_set_up_instant_run = 2131821976;
    public static final int title_min_version_requited = 2131821980;
    public static final int title_open_url_with = 2131821981;
    public static final int title_rate_us = 2131821983;
    public static final int title_select_plugins = 2131821985;
    public static final int title_select_popup_windows = 2131821986;
    public static final int title_start_notification_with = 2131821988;
    /**
     * The 3 is part of the name only; to_unlock_3_free holds 2131821993. too_much_files follows
     * because the underscore after to comes before o.
     */
    public static final int to_unlock_3_free = 2131821993;
    public static final int too_much_files = 2131821995;
    public static final int try_another = 2131821997;
    public static final int try_it_out = 2131821999;
    public static final int turn_it_on = 2131822001;
    public static final int tutorial = 2131822002;
    public static final int tutorial_add_new_window = 2131822003;
    public static final int tutorial_app_added = 2131822004;
    public static final int tutorial_app_added_content = 2131822005;
    /**
     * The tutorial_ run breaks here. tutorial_app_added_content holds 2131822005 and
     * tutorial_go_store holds 2131822008, so 2131822006 and 2131822007 belong to no field.
     */
    public static final int tutorial_go_store = 2131822008;
    public static final int tutorial_go_store_content = 2131822009;
    public static final int tutorial_instant_run_content = 2131822010;
    public static final int tutorial_instant_run_title = 2131822011;
    public static final int tutorial_keyboard_go_content = 2131822012;
    public static final int tutorial_keyboard_go_content_system = 2131822013;
    public static final int tutorial_keyboard_go_title = 2131822014;
    public static final int tutorial_long_tap_content = 2131822015;
    public static final int tutorial_long_tap_title = 2131822016;
    public static final int tutorial_new_keyboard_content = 2131822017;
    public static final int tutorial_new_keyboard_title = 2131822018;
    public static final int tutorial_plugin_more_content = 2131822019;
    public static final int tutorial_plugin_more_title = 2131822020;
    public static final int tutorial_result_content = 2131822021;
    public static final int tutorial_result_title = 2131822022;
    public static final int tutorial_select_plugins = 2131822023;
    public static final int under_select_a_different_app = 2131822030;
    public static final int unlock_for_free = 2131822042;
    public static final int update = 2131822050;
    public static final int upload = 2131822054;
    public static final int use_as_default = 2131822064;
    public static final int use_enter_to_launch = 2131822065;
    public static final int use_enter_to_launch_content = 2131822066;
    /**
     * user_created sorts after use_enter_to_launch_content because the underscore after use comes
     * before r.
     */
    public static final int user_created = 2131822072;
    public static final int user_invalid_email = 2131822074;
    public static final int user_last_thing = 2131822075;
    public static final int user_name_taken = 2131822077;
    public static final int user_not_in = 2131822078;
    public static final int user_not_signed = 2131822079;
    public static final int user_set_name = 2131822083;
    public static final int user_set_pwd = 2131822084;
    public static final int user_signing_in = 2131822085;
    public static final int user_signing_up = 2131822086;
    public static final int warning = 2131822089;
    public static final int warning_theme_upload = 2131822090;
    public static final int watch_tutorial = 2131822098;
    public static final int watch_tutorial_desc = 2131822099;
    public static final int where_to_find = 2131822115;
    public static final int widgets = 2131822116;
    public static final int working_in_process = 2131822117;
    public static final int working_in_process_content = 2131822118;
    /**
     * Largest value in the class, 1575 above the smallest. The 644 fields spread over a span of
     * 1576 numbers, so 932 numbers inside it match no field. Integer.MAX_VALUE is 15661525 above
     * this value, so every value fits in an int and stays positive.
     */
    public static final int yes = 2131822122;
}
