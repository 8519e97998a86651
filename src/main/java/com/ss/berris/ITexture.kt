package com.ss.berris

/** A launcher whose text colour can be set. */
interface ITexture {

    /**
     * Takes a colour value, like ColorOption.baseColor, and not a resource id.
     */
    fun setTextColor(color: Int)
}
