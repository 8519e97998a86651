package com.ss.berris

/** A launcher whose text size can be set. */
interface ITextureSize {

    /**
     * Whole sizes only; a fractional size cannot be passed.
     */
    fun setTextSize(size: Int)
}
