/*
 * Holds named int identifiers for drawable images, one public static final field per drawable, so
 * other code can pass or compare a number instead of the image itself. The class declares no
 * methods, so every use is a plain read of a field. Values rise strictly in declaration order, and
 * no two fields share one. Most fields are set in their declarations and so are compile-time
 * constants that javac copies into each class that reads them. The two fast-scroll fields are set
 * in the static initialiser instead, which changes how readers see them.
 */
package app.resources;

/**
 * drawable Id definitions.
 */
public final class DrawableIds {

    /**
     * Each field initialised in its declaration is a constant variable, so a read such as
     * DrawableIds.abc_ab_share_pack_mtrl_alpha is replaced by 2131230737 at compile time; a
     * changed value only reaches classes that are recompiled against it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230737;

    public static final int abc_action_bar_item_background_material = 2131230738;

    public static final int abc_btn_borderless_material = 2131230739;

    public static final int abc_btn_check_material = 2131230740;

    /**
     * Values are not always consecutive: abc_btn_check_material is 2131230740 and this one is
     * 2131230742, so a caller cannot derive one id from its neighbour by adding one.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230742;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230743;

    public static final int abc_btn_colored_material = 2131230744;

    public static final int abc_btn_default_mtrl_shape = 2131230745;

    public static final int abc_btn_radio_material = 2131230746;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230748;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230749;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230750;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230751;

    public static final int abc_cab_background_internal_bg = 2131230752;

    public static final int abc_cab_background_top_material = 2131230753;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230754;

    public static final int abc_control_background_material = 2131230755;

    public static final int abc_dialog_material_background = 2131230756;

    public static final int abc_edit_text_material = 2131230757;

    public static final int abc_ic_ab_back_material = 2131230758;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230759;

    public static final int abc_ic_clear_material = 2131230760;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230761;

    public static final int abc_ic_go_search_api_material = 2131230762;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230763;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230764;

    public static final int abc_ic_menu_overflow_material = 2131230765;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230766;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230767;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230768;

    public static final int abc_ic_search_api_material = 2131230769;

    public static final int abc_ic_star_black_16dp = 2131230770;

    public static final int abc_ic_star_black_36dp = 2131230771;

    public static final int abc_ic_star_black_48dp = 2131230772;

    public static final int abc_ic_star_half_black_16dp = 2131230773;

    public static final int abc_ic_star_half_black_36dp = 2131230774;

    public static final int abc_ic_star_half_black_48dp = 2131230775;

    public static final int abc_ic_voice_search_api_material = 2131230776;

    public static final int abc_item_background_holo_dark = 2131230777;

    public static final int abc_item_background_holo_light = 2131230778;

    public static final int abc_list_divider_material = 2131230779;

    public static final int abc_list_divider_mtrl_alpha = 2131230780;

    public static final int abc_list_focused_holo = 2131230781;

    public static final int abc_list_longpressed_holo = 2131230782;

    public static final int abc_list_pressed_holo_dark = 2131230783;

    public static final int abc_list_pressed_holo_light = 2131230784;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230785;

    public static final int abc_list_selector_background_transition_holo_light = 2131230786;

    public static final int abc_list_selector_disabled_holo_dark = 2131230787;

    public static final int abc_list_selector_disabled_holo_light = 2131230788;

    public static final int abc_list_selector_holo_dark = 2131230789;

    public static final int abc_list_selector_holo_light = 2131230790;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230791;

    public static final int abc_popup_background_mtrl_mult = 2131230792;

    public static final int abc_ratingbar_indicator_material = 2131230793;

    public static final int abc_ratingbar_material = 2131230794;

    public static final int abc_ratingbar_small_material = 2131230795;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230796;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230797;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230798;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230799;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230800;

    public static final int abc_seekbar_thumb_material = 2131230801;

    public static final int abc_seekbar_tick_mark_material = 2131230802;

    public static final int abc_seekbar_track_material = 2131230803;

    public static final int abc_spinner_mtrl_am_alpha = 2131230804;

    public static final int abc_spinner_textfield_background_material = 2131230805;

    public static final int abc_switch_thumb_material = 2131230806;

    public static final int abc_switch_track_mtrl_alpha = 2131230807;

    public static final int abc_tab_indicator_material = 2131230808;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230809;

    public static final int abc_text_cursor_material = 2131230810;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230811;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230812;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230813;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230814;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230815;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230816;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230817;

    public static final int abc_textfield_default_mtrl_alpha = 2131230818;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230819;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230820;

    public static final int abc_textfield_search_material = 2131230821;

    public static final int abc_vector_test = 2131230822;

    /**
     * The numbers jump here from 2131230822 for abc_vector_test to 2131230871, another case where
     * adjacent names do not carry adjacent values.
     */
    public static final int avd_hide_password = 2131230871;

    public static final int avd_show_password = 2131230872;

    public static final int btn_base = 2131230953;

    public static final int design_bottom_navigation_item_background = 2131231053;

    public static final int design_fab_background = 2131231054;

    public static final int design_ic_visibility = 2131231055;

    public static final int design_ic_visibility_off = 2131231056;

    /**
     * Nothing in the language keeps these numbers unique; a repeated value would compile without
     * complaint, and any code telling drawables apart by id would then treat two names as the
     * same.
     */
    public static final int design_password_eye = 2131231057;

    public static final int design_snackbar_background = 2131231058;

    public static final int drawer_item_icon_selector = 2131231064;

    public static final int drawer_item_text_selector = 2131231065;

    /**
     * Declared blank final, so the compiler requires exactly one assignment before class
     * initialisation ends; the static block at the end supplies it, and removing that assignment
     * is a compile error.
     */
    public static final int fastscroll_thumb_default;

    /**
     * Like the field above, this is not a constant variable: it cannot appear as a switch case
     * label, and each read goes to the field at run time, initialising the class first if needed;
     * its value 2131231146 is one more than the 2131231145 of the default thumb.
     */
    public static final int fastscroll_thumb_pressed;

    /**
     * These four ids are 2131231216, 2131231217, 2131231218 and then 2131231220, skipping
     * 2131231219, so they do not form one contiguous run.
     */
    public static final int ic2_facebook = 2131231216;

    public static final int ic2_instagram = 2131231217;

    public static final int ic2_twitter = 2131231218;

    public static final int ic2_whatsapp = 2131231220;

    public static final int ic_drawer_app_rate = 2131231277;

    public static final int ic_drawer_buy_ultimate = 2131231278;

    public static final int ic_drawer_insert_color = 2131231279;

    public static final int ic_drawer_read_only = 2131231280;

    public static final int ic_drawer_right = 2131231281;

    public static final int ic_drawer_settings = 2131231282;

    public static final int ic_drawer_syntax_highlight = 2131231283;

    public static final int ic_drawer_templates = 2131231284;

    public static final int ic_drawer_textures = 2131231285;

    public static final int ic_drawer_validator = 2131231286;

    /**
     * The edit-action ids run without gaps from 2131231290 for ic_edit_copy to 2131231299 for
     * ic_edit_undo, ten values in the same alphabetical order as the names, and the explorer ids
     * below continue at 2131231300.
     */
    public static final int ic_edit_copy = 2131231290;

    public static final int ic_edit_cut = 2131231291;

    public static final int ic_edit_delete_line = 2131231292;

    public static final int ic_edit_duplicate_line = 2131231293;

    public static final int ic_edit_paste = 2131231294;

    public static final int ic_edit_redo = 2131231295;

    public static final int ic_edit_select_all = 2131231296;

    public static final int ic_edit_select_line = 2131231297;

    public static final int ic_edit_selection_line = 2131231298;

    public static final int ic_edit_undo = 2131231299;

    public static final int ic_fexplorer_document = 2131231300;

    public static final int ic_fexplorer_fab_document = 2131231301;

    public static final int ic_fexplorer_fab_folder = 2131231302;

    public static final int ic_fexplorer_folder = 2131231303;

    public static final int ic_file_close = 2131231307;

    public static final int ic_file_new = 2131231308;

    public static final int ic_file_open = 2131231309;

    public static final int ic_file_properties = 2131231310;

    public static final int ic_file_save = 2131231311;

    public static final int ic_launcher_background = 2131231329;

    public static final int ic_launcher_foreground = 2131231330;

    public static final int ic_menu_edit = 2131231336;

    public static final int ic_menu_file = 2131231337;

    public static final int ic_mtrl_chip_checked_black = 2131231342;

    public static final int ic_mtrl_chip_checked_circle = 2131231343;

    public static final int ic_mtrl_chip_close_circle = 2131231344;

    public static final int ic_notification_default = 2131231351;

    public static final int ic_search_find = 2131231400;

    public static final int ic_search_goto_line = 2131231401;

    public static final int ic_search_replace = 2131231402;

    public static final int ic_shortcut_file_explorer = 2131231408;

    public static final int ic_shortcut_settings = 2131231409;

    public static final int ic_tab_close = 2131231414;

    public static final int mtrl_tabs_default_indicator = 2131231468;

    public static final int navigation_empty_icon = 2131231475;

    /**
     * The notification ids form a run of twelve consecutive values, 2131231479 here through
     * 2131231490 for notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131231479;

    public static final int notification_bg = 2131231480;

    public static final int notification_bg_low = 2131231481;

    public static final int notification_bg_low_normal = 2131231482;

    public static final int notification_bg_low_pressed = 2131231483;

    public static final int notification_bg_normal = 2131231484;

    public static final int notification_bg_normal_pressed = 2131231485;

    public static final int notification_icon_background = 2131231486;

    public static final int notification_template_icon_bg = 2131231487;

    public static final int notification_template_icon_low_bg = 2131231488;

    public static final int notification_tile_bg = 2131231489;

    public static final int notify_panel_notification_icon_bg = 2131231490;

    /**
     * The share ids are six consecutive values, 2131231601 through 2131231606 for share_icon_more.
     */
    public static final int share_bg_fb = 2131231601;

    public static final int share_bg_more = 2131231602;

    public static final int share_bg_twitter = 2131231603;

    public static final int share_bg_whatsapp = 2131231604;

    public static final int share_bg_white = 2131231605;

    public static final int share_icon_more = 2131231606;

    /**
     * These last two declared fields hold the largest values in the class, 2131231624 and
     * 2131231625, keeping the pattern in which names sorted alphabetically carry ascending
     * numbers.
     */
    public static final int tooltip_frame_dark = 2131231624;

    public static final int tooltip_frame_light = 2131231625;

    // Assigned at class init, so these two are not compile-time constants
    static {
        // Runs once, during class initialisation; the order of the two assignments does not matter
        // because neither reads the other, and each field gets exactly one value as its
        // blank-final declaration requires.
        fastscroll_thumb_default = 2131231145;
        fastscroll_thumb_pressed = 2131231146;
    }
}
