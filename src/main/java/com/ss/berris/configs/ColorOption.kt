package com.ss.berris.configs

/** A colour template: the keyboard, text, theme and pipe colours it sets; flag marks a special entry. */
class ColorOption(val keyboardColor: Int, val baseColor: Int, val themeColor: Int, val pipeColor: Int,
                  val flag: Int = 0)
