/*
 * Lists processes by reading /proc. Each entry whose name is an integer becomes a Process, in
 * ascending pid order, and its status file is read only when status() is called.
 */
package com.ss.arison.plugins.imp.terminal2

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * The processes the app can see in /proc.
 */
object ProcessLister {

    class Process(val pid: Int) {

        /** The fields of /proc/<pid>/status ("Pid", "Name", "State", "VmRSS", ...). */
        @Throws(IOException::class)
        fun status(): Map<String, String> {
            val fields = HashMap<String, String>()
            File("/proc/$pid/status").readLines().forEach { line ->
                val colon = line.indexOf(':')
                // Skips lines that have no colon or start with one; the value after the colon is
                // trimmed, and a repeated key keeps its last value.
                if (colon > 0) fields[line.substring(0, colon)] = line.substring(colon + 1).trim()
            }
            return fields
        }
    }

    fun listProcesses(context: Context): List<Process> {
        // When /proc cannot be listed, listFiles gives null and the result is an empty list.
        return File("/proc").listFiles()?.mapNotNull { it.name.toIntOrNull() }?.sorted()?.map { Process(it) } ?: emptyList()
    }
}
