package com.ss.aris.open.console.impl

import java.io.File

class ArisFile(val file: File?, val label: String) : Comparable<ArisFile> {

    /**
     * Newest first, and a null file counts as modified now. Times are compared in whole seconds, and
     * entries of the same second are ordered by label, so a TreeSet keeps them all.
     */
    override fun compareTo(other: ArisFile): Int {
        return (((other.file?.lastModified()?:System.currentTimeMillis())/1000).toInt() - ((file?.lastModified()?:System.currentTimeMillis())/1000).toInt()).takeIf { it != 0 } ?: label.compareTo(other.label)
    }
}
