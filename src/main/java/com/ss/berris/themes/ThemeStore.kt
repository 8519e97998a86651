package com.ss.berris.themes

import android.content.Context
import android.os.Bundle
import indi.shinado.piping.abstraction.TerminalHelper

/** Opens the theme store: the host's terminal page 2 (themes). */
object ThemeStore {

    fun open(context: Context, args: Bundle?) {
        // Page index 2 is the themes page; start passes null args.
        TerminalHelper.go(context, null, 2, args, 0)
    }

    fun start(context: Context) = open(context, null)
}
