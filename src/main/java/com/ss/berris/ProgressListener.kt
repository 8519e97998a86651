/*
 * Callback that receives progress updates as integer values.
 */
package com.ss.berris

interface ProgressListener {
    fun onProgress(progress: Int)
}
