package com.ss.berris

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start command (README): runs the app from its launcher activity, types the line given as
 * -Dline (if any) and enter, and prints what the screen shows (also into target/screen.txt).
 * Not part of the test run: surefire runs it only when named with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    fun start() {
        val app = AppDriver().start()
        // The default is empty, so without -Dline only the boot screen is printed.
        val line = System.getProperty("line", "")
        if (line.isNotEmpty()) app.type(line, enter = true)
        val screen = app.screen().joinToString("\n")
        // The path is relative to the working directory, and writeText throws if the target folder
        // does not exist.
        File("target/screen.txt").writeText(screen + "\n")
        println(screen)
    }
}
