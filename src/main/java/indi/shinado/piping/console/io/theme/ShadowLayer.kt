package indi.shinado.piping.console.io.theme

/** The shadow a KeyStyle may give its keys. */
class ShadowLayer
