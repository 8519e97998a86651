package com.ss.arison;

import com.aris.launcher.red2.R;

/** The drawable resource ids that this code reads, taken from the generated R. */
public final class DrawableRes {
    public static final int background_black_panther = R.drawable.background_black_panther;
    public static final int batman_suite_widget2 = R.drawable.batman_suite_widget2;
    public static final int c_widget_bat2 = R.drawable.c_widget_bat2;
    public static final int c_widget_batman = R.drawable.c_widget_batman;
    public static final int c_widget_coding = R.drawable.c_widget_coding;
    public static final int c_widget_display = R.drawable.c_widget_display;
    public static final int c_widget_globe = R.drawable.c_widget_globe;
    public static final int c_widget_ironman = R.drawable.c_widget_ironman;
    public static final int c_widget_ironman2 = R.drawable.c_widget_ironman2;
    public static final int c_widget_map = R.drawable.c_widget_map;
    public static final int c_widget_matrix = R.drawable.c_widget_matrix;
    public static final int c_widget_notification = R.drawable.c_widget_notification;
    public static final int c_widget_panther = R.drawable.c_widget_panther;
    public static final int c_widget_terminal = R.drawable.c_widget_terminal;
    public static final int ic_drop_status_bar = R.drawable.ic_drop_status_bar;
    public static final int ic_file_1 = R.drawable.ic_file_1;
    public static final int ic_file_2 = R.drawable.ic_file_2;
    public static final int ic_file_3 = R.drawable.ic_file_3;
    public static final int ic_file_white = R.drawable.ic_file_white;
    public static final int ic_folder_1 = R.drawable.ic_folder_1;
    public static final int ic_folder_2 = R.drawable.ic_folder_2;
    public static final int ic_folder_3 = R.drawable.ic_folder_3;
    public static final int ic_folder_white = R.drawable.ic_folder_white;
    public static final int ic_p_app_drawer2 = R.drawable.ic_p_app_drawer2;
    public static final int ic_p_folder = R.drawable.ic_p_folder;
    public static final int ic_p_keyboard = R.drawable.ic_p_keyboard;
    public static final int ic_p_memory = R.drawable.ic_p_memory;
    public static final int ic_p_wallpaper = R.drawable.ic_p_wallpaper;
    public static final int ic_website_back_white = R.drawable.ic_website_back_white;
    public static final int image_bat_plane = R.drawable.image_bat_plane;
    public static final int image_batmobi = R.drawable.image_batmobi;
    public static final int ironman = R.drawable.ironman;
    public static final int plugin_agent = R.drawable.plugin_agent;
    public static final int plugin_bat = R.drawable.plugin_bat;
    public static final int plugin_bat_plane = R.drawable.plugin_bat_plane;
    public static final int plugin_bat_suit = R.drawable.plugin_bat_suit;
    public static final int plugin_beth = R.drawable.plugin_beth;
    public static final int plugin_blue = R.drawable.plugin_blue;
    public static final int plugin_bp = R.drawable.plugin_bp;
    public static final int plugin_camo = R.drawable.plugin_camo;
    public static final int plugin_code = R.drawable.plugin_code;
    public static final int plugin_cyber = R.drawable.plugin_cyber;
    public static final int plugin_edex = R.drawable.plugin_edex;
    public static final int plugin_encrypt = R.drawable.plugin_encrypt;
    public static final int plugin_folder = R.drawable.plugin_folder;
    public static final int plugin_globe = R.drawable.plugin_globe;
    public static final int plugin_h2ck = R.drawable.plugin_h2ck;
    public static final int plugin_h2d = R.drawable.plugin_h2d;
    public static final int plugin_h2d0 = R.drawable.plugin_h2d0;
    public static final int plugin_h2d1 = R.drawable.plugin_h2d1;
    public static final int plugin_h3d = R.drawable.plugin_h3d;
    public static final int plugin_hacker = R.drawable.plugin_hacker;
    public static final int plugin_hud = R.drawable.plugin_hud;
    public static final int plugin_irm2 = R.drawable.plugin_irm2;
    public static final int plugin_ironman = R.drawable.plugin_ironman;
    public static final int plugin_linear0 = R.drawable.plugin_linear0;
    public static final int plugin_linear1 = R.drawable.plugin_linear1;
    public static final int plugin_map = R.drawable.plugin_map;
    public static final int plugin_matrix = R.drawable.plugin_matrix;
    public static final int plugin_memory = R.drawable.plugin_memory;
    public static final int plugin_my_location = R.drawable.plugin_my_location;
    public static final int plugin_p38 = R.drawable.plugin_p38;
    public static final int plugin_p39 = R.drawable.plugin_p39;
    public static final int plugin_p40 = R.drawable.plugin_p40;
    public static final int plugin_p41 = R.drawable.plugin_p41;
    public static final int plugin_radar = R.drawable.plugin_radar;
    public static final int plugin_scan_body = R.drawable.plugin_scan_body;
    public static final int plugin_seth = R.drawable.plugin_seth;
    public static final int plugin_tech = R.drawable.plugin_tech;
    public static final int plugin_terminal = R.drawable.plugin_terminal;
    public static final int plugin_wakanda = R.drawable.plugin_wakanda;
    public static final int plugin_world_map = R.drawable.plugin_world_map;
    public static final int profile_bane = R.drawable.profile_bane;
    public static final int profile_killmonger = R.drawable.profile_killmonger;
    public static final int world_map = R.drawable.world_map;
    public static final int world_map1 = R.drawable.world_map1;
    public static final int world_map2 = R.drawable.world_map2;
    public static final int world_map3 = R.drawable.world_map3;
    public static final int world_map4 = R.drawable.world_map4;

    private DrawableRes() {
    }
}
