/*
 * Holds a theme fetched from the backend and cached as a row of the ActiveAndroid "Theme2" table.
 * The ISObject constructor fills it from the backend's fields. save() first deletes any stored row
 * with the same sId, so the table keeps one row per server id. updateFrom copies a newer copy's
 * fields in and saves. Store pricing does not apply: each Theme2 is free, available and has an
 * empty SKU. Equality and hashing use sId only.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Select
import com.ss.berris.store.StoreItem
import indi.shinado.piping.saas.ISObject
import java.io.Serializable

@Table(name = "Theme2")
class Theme2 : StoreItem, Serializable {
    @Column(name = "preview")
    var preview = ""
    @Column(name = "configs")
    var configs = ""
    @Column(name = "packageName")
    var packageName = ""
    @Column(name = "subPackageName")
    var subPackageName = ""
    @Column(name = "sId")
    var sId = 0
    @Column(name = "lastUpdateTime")
    private var lastUpdateTime: Long = 0
    @Column(name = "minVersion")
    var minVersion: Int = 0

    /** The theme's name: the package it belongs to. */
    val name: String get() = packageName

    /** Not stored on this device yet. */
    val isNew: Boolean get() = !Select().from(Theme2::class.java).where("sId = ?", sId).exists()

    /** The server id, as the home screen records it. */
    val themeId: Int get() = sId

    constructor()

    /**
     * Missing string fields become empty strings, and updatedAt is kept as epoch milliseconds.
     */
    constructor(obj: ISObject) : this() {
        sId = obj.getInt("cId")
        preview = obj.getString("cPreview") ?: ""
        configs = obj.getString("cConfigs") ?: ""
        packageName = obj.getString("cPackageName") ?: ""
        subPackageName = obj.getString("cSubPackage") ?: ""
        lastUpdateTime = obj.getDate("updatedAt").time
        minVersion = obj.getInt("minVersion")
    }

    override fun getItemType(): Int {
        return 0
    }

    override fun isAvailable(): Boolean {
        return true
    }

    override fun getSku(): String {
        return ""
    }

    override fun isFree(): Boolean {
        return true
    }

    override fun setPrice(s: String?) {

    }

    override fun pricing(): String {
        return ""
    }

    override fun purchased() {

    }

    override fun getLastUpdateTime(): Long {
        return lastUpdateTime
    }

    fun getLastUpdateTime2(): Long {
        return lastUpdateTime
    }

    fun setLastUpdateTime(lastUpdateTime: Long) {
        this.lastUpdateTime = lastUpdateTime
    }

    override fun equals(o: Any?): Boolean {
        return o is Theme2 && (o as Theme2?)!!.sId == sId
    }

    fun getImageUrl(): String {
        val d = ThemeDrawables.getDrawableResource(sId)
        return if (d == 0) preview.replace("https://images.content-host.example/", "https://mirror.content-host.example/") else "drawable://$d"
    }

    override fun getServerId(): Int {
        return sId
    }

    override fun hashCode(): Int {
        return sId
    }

    /**
     * sId and subPackageName are left unchanged. An argument that is not a Theme2 changes nothing,
     * yet true is returned in every case.
     */
    override fun updateFrom(obj: Any): Boolean {
        if (obj is Theme2) {
            preview = obj.preview
            configs = obj.configs
            packageName = obj.packageName
            lastUpdateTime = obj.lastUpdateTime
            minVersion = obj.minVersion

            save()
        }
        return true
    }

    override fun save(): Long {
        // Deleting the stored copy before super.save() keeps one row per sId, so a fetched theme
        // replaces the cached one instead of adding a second row.
        val oldT = Select().from(Theme2::class.java).where("sId = ?", sId).executeSingle<Theme2>()

        if (oldT != null) {
            oldT.delete()
        }

        return super.save()
    }

    override fun toString(): String {
        return "$sId, $preview, $configs"
    }
}
