package com.ss.arison;

import com.aris.launcher.red2.R;

/** The menu resource ids that this code reads, taken from the generated R. */
public final class MenuRes {
    /**
     * The menus to inflate for a file and for a folder pop-up.
     */
    public static final int menu_file = R.menu.menu_file;
    public static final int menu_folder_popup = R.menu.menu_folder_popup;

    private MenuRes() {
    }
}
