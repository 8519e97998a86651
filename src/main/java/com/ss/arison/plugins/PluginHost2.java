/*
 * Gives a PluginHost frame its title and context; release() runs when the icon is tapped.
 */
package com.ss.arison.plugins;

import android.content.Context;

import com.ss.aris.open.console.Console;

public interface PluginHost2 {

    String getTitle();

    Console getConsole();

    Context getContext();

    void release();

}
