/*
 * Stores one store theme as a row of the ActiveAndroid "Theme" table, with each field mapped to a
 * column. An empty strPrice means the theme is free, and purchased() clears the price, so a bought
 * theme then reads as free. Identity rests on the server id alone: equals, hashCode and the SKU
 * all use it.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.ss.berris.store.StoreItem
import java.io.Serializable

@Table(name = "Theme")
class Theme : StoreItem(), Serializable {
    @Column(name = "lastUpdateTime")
    private var lastUpdateTime: Long = 0
    @Column(name = "serverId")
    private var sId = 0
    @Column(name = "targetVersion")
    private var targetVersion: Int = 0
    @Column(name = "versionCode")
    private var versionCode: Int = 0
    @Column(name = "name")
    private var name = ""
    @Column(name = "description")
    private var description = ""
    @Column(name = "preview")
    private var preview = ""
    @Column(name = "background")
    private var background = ""
    @Column(name = "configs")
    private var configs = ""
    @Column(name = "packageName")
    var packageName = ""
    @Column(name = "className")
    var className = ""
    @Column(name = "strPrice")
    private var strPrice = ""
    @Column(name = "url")
    private var url = ""

    override fun getLastUpdateTime(): Long {
        return lastUpdateTime
    }

    override fun getItemType(): Int {
        return 0
    }

    override fun isFree(): Boolean {
        return strPrice.isEmpty()
    }

    /**
     * Only a theme that already has a price takes a new one; once strPrice is empty, from the
     * start or after purchased(), later prices are ignored.
     */
    override fun setPrice(strPrice: String?) {
        if (strPrice != null) {
            if (!isFree) this.strPrice = strPrice
        }
    }

    override fun pricing(): String? {
        return strPrice
    }

    override fun purchased() {
        strPrice = ""
    }

    /**
     * For example, name "Neon" with server id 7 gives "theme_neon_7".
     */
    override fun getSku(): String {

        return "theme_" + name.toLowerCase() + "_" + serverId
    }

    override fun equals(o: Any?): Boolean {
        return o != null && o is Theme && o.serverId == serverId
    }

    override fun hashCode(): Int {
        return serverId
    }

    override fun getServerId(): Int {
        return sId
    }
}
