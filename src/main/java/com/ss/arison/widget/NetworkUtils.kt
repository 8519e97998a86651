package com.ss.arison.widget

import java.net.Inet4Address
import java.net.NetworkInterface

object NetworkUtils {

    /**
     * The first address of the device that is not a loopback one, IPv4 or IPv6 as asked; empty
     * when there is none.
     */
    fun getIpAddress(useIPv4: Boolean): String {
        try {
            // Any failure while walking the interfaces is caught below and gives "".
            for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
                for (address in networkInterface.inetAddresses) {
                    // Skips addresses of the other family: with useIPv4 false, only non-IPv4
                    // addresses are kept.
                    if (address.isLoopbackAddress || (address is Inet4Address) != useIPv4) continue
                    // IPv6 addresses lose their zone suffix ("%wlan0")
                    return address.hostAddress?.substringBefore('%') ?: continue
                }
            }
        } catch (e: Exception) {
        }
        return ""
    }
}
