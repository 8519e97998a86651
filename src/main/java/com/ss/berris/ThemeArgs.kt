package com.ss.berris

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.ss.aris.open.console.functionality.ITextureAris
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification
import java.io.File
import java.io.FileOutputStream

internal class ThemeArgs {
    /**
     * The file is named after pkg, so once it exists, later calls return the same URI without
     * writing the new bitmap. A different bitmap for the same pkg is never stored.
     */
    private fun cacheWallpaperUri(context: Context, bitmap: Bitmap, pkg: String): String {
        val wallpaper = File(context.filesDir.absolutePath, "$pkg.jpg")

        if (wallpaper.exists())
            return "file://$wallpaper"

        val fos = FileOutputStream(wallpaper)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()

        return "file://$wallpaper"
    }

    /**
     * The key is textColorKey followed by the type's string form, so each color type gets its own
     * entry.
     */
    private fun putDefaultTextColor(bundle: Bundle, aris: ITextureAris, type: ITextureAris.ColorType)
            = bundle.putInt(textColorKey + type, aris.getDefaultTextColor(type))

    fun buildArgs(context: Context, theme: Any?, pkg: String) : Bundle {

        val b = Bundle()
        // Bit set built up by the checks below. For example, a theme implementing ITextureAris and
        // TextSizeable ends with 8 or 16 = 24.
        var flags = 0

        if (theme is TextColorable) {
            flags = flags.or(FLAG_BASIC)
        }

        if (theme is ITextureAris) {
            flags = flags.or(FLAG_THEME)
            // The BASE color is also stored under the plain textColorKey, in addition to its
            // per-type key written next.
            b.putInt(textColorKey, theme.getDefaultTextColor(ITextureAris.ColorType.BASE))
            putDefaultTextColor(b, theme, ITextureAris.ColorType.BASE)
            putDefaultTextColor(b, theme, ITextureAris.ColorType.APP)
            putDefaultTextColor(b, theme, ITextureAris.ColorType.CONTACT)
            putDefaultTextColor(b, theme, ITextureAris.ColorType.PIPE)
            putDefaultTextColor(b, theme, ITextureAris.ColorType.THEME)
            putDefaultTextColor(b, theme, ITextureAris.ColorType.TERMINAL_BAR)
            putDefaultTextColor(b, theme, ITextureAris.ColorType.TERMINAL_BACKGROUND)
        }

        if (theme is TextSizeable) {
            flags = flags.or(FLAG_SIZED)
            b.putInt(textSizeKey, theme.defaultTextSize)
        }

        if (theme is KeyboardSettings) {
            flags = flags.or(FLAG_SETTINGS)
            b.putInt(keyboardBackgroundColorKey, theme.getKeyboardBackgroundColor())
            b.putInt(keyboardTextColorKey, theme.getKeyboardTextColor())
            b.putInt(keyboardStyleKey, theme.getKeyboardStyle())

            // The keyboard button and input-method bits are only checked inside the
            // KeyboardSettings branch, so a theme without KeyboardSettings never sets them.
            if (theme is ThemedKeyboardSettings) {
                flags = flags.or(FLAG_KEYBOARD_BUTTON)
                b.putInt(keyboardButtonColorKey, theme.getKeyboardButtonColor())
            }

            if (theme is AdvancedKeyboardSettings) {
                flags = flags.or(FLAG_KEYBOARD_METHOD)
                b.putInt(keyboardMethodKey, theme.getInputMethod())
            }
        }

        if (theme is INotification) {
            flags = flags.or(FLAG_NOTIFY)
        }

        var instantRun = false
        if (theme is IInstantRun) {
            instantRun = true
            flags = flags.or(FLAG_INSTANT_RUN)
        }

        // The flag and pkg entries are always written, even when theme is null or implements none
        // of the interfaces, in which case flag is 0.
        b.putInt("flag", flags)
        b.putString("pkg", pkg)

        if (theme is IWallpaper) {
            val label = theme.defaultWallpaper
            if (label != null) {
                try {
                    val resId: Int = label.replace("drawable://", "").toInt()
                    val bitmap = BitmapFactory.decodeResource((theme as Activity).resources, resId)
                    b.putString("wallpaper", cacheWallpaperUri(context, bitmap, pkg))
                } catch (e: Exception) {
                }

            }
        }

        // instantRun is set only by the earlier IInstantRun check, so this cast matches that
        // check.
        if (instantRun)
            b.putSerializable("instantRuns", (theme as IInstantRun).instantRunnable)

        return b
    }

    /**
     * The flag values are distinct powers of two, so they combine with or without overlap. The
     * keys name the Bundle entries that buildArgs writes.
     */
    companion object ThemeKeys {
        private val FLAG_BASIC = 1
        private val FLAG_SETTINGS = 4

        private val FLAG_THEME = 8
        private val FLAG_SIZED = 16

        private val FLAG_NOTIFY = 64
        private val FLAG_KEYBOARD_BUTTON = 128
        private val FLAG_KEYBOARD_METHOD = 256

        private val FLAG_INSTANT_RUN = 512

        val textColorKey = "textColor"
        val textSizeKey = "textSize"

        val keyboardBackgroundColorKey = "keyboardBackgroundColor"
        val keyboardTextColorKey = "keyboardTextColor"
        val keyboardButtonColorKey = "keyboardButtonColor"
        val keyboardStyleKey = "keyboardStyle"

        val keyboardMethodKey = "keyboardMethod"
    }
}
