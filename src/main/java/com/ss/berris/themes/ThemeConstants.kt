/*
 * Declares an empty ThemeConstants class that has no members and no behavior.
 */
package com.ss.berris.themes

class ThemeConstants
