package com.ss.arison.a3is

/**
 * The launcher that Home loads (LauncherHolder names it): the whole chain, as it is.
 */
class A3isLauncher : A3isTutorialLauncher()
