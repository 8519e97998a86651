package com.ss.aris.open.results

/**
 * A colour given to the results of one pipe (remote setting, JSON).
 */
data class ResultColor(val id: Int, val color: String)
