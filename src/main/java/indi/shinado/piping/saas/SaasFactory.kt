package indi.shinado.piping.saas

import android.content.Context
import com.ss.berris.saas.LeanCloudObject
import com.ss.berris.saas.LeanCloudQuery

/**
 * The cloud store: records and queries of its tables, kept by LeanCloud (which here stores them
 * on this device).
 */
object SaasFactory {

    /**
     * The context is not read. Each call makes a fresh record named after the table.
     */
    fun getObject(context: Context, table: String): ISObject = LeanCloudObject().apply { setName(table) }

    /**
     * Each call gives a new query, so conditions never carry over between calls.
     */
    fun getQuery(context: Context, table: String): ISQuery = LeanCloudQuery().apply { setName(table) }

    /** The store's themes, the rows Theme2 is read from. */
    fun getThemes(context: Context): ISQuery = getQuery(context, "Themes")
}
