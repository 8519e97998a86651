package com.ss.berris.themes

/** Resets the launcher to its defaults and restarts Home. */
class ResetEvent
