/*
 * Shows a fixed block of text as a RecyclerView list that scrolls by itself, one row per tick,
 * inside an ArisWidget. configText is split into the rows list, and getView builds the list once,
 * binding each row through HtmlFormatter in the current text color. enter starts scrollTask, which
 * moves position forward, scrolls the list and posts itself again on handler until onDestroy
 * removes it. position, textColor and recycler are shared between the scroll task and row binding,
 * so the loop keeps counting even before getView has created the list and simply skips the scroll
 * while recycler is null.
 */
package com.ss.arison.widget2

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.IdRes
import com.ss.arison.LayoutRes
import com.ss.arison.views.HtmlFormatter

/**
 * Lifecycle as the code uses it: getView creates the list, enter starts the scroll loop, and
 * onDestroy stops it; setTextColor may come at any time and affects rows bound after it.
 */
class RollingCodeWidget : ArisWidget() {
    /**
     * Stays null until the first getView call, then always points at that same list; scrollTask
     * uses ?. so ticks before that only advance position.
     */
    private var recycler: RecyclerView? = null
    /**
     * Fixed text shown in the widget, one row per "\n". "\$" keeps Kotlin from reading "$base" and
     * "$request_uri" as string templates. Some lines hold HTML entities such as &lt; and &quot;,
     * and every row is passed through HtmlFormatter in convert.
     */
    private val configText = "\tinclude mime.types;\n" +
            "\tdefault_type application/octet-stream;\n" +
            "\taccess_log /var/log/nginx/access.log;\n" +
            "\terror_log /var/log/nginx/error.log warn;\n" +
            "\tssl_session_timeout 1d;\n" +
            "\tssl_session_cache shared:SSL:10m;\n" +
            "\tssl_session_tickets off;\n" +
            "\tssl_dhparam /etc/nginx/dhparam.pem;\n" +
            "\tssl_protocols TLSv1.2 TLSv1.3;\n" +
            "\tssl_ciphers ECDHE-ECDSA-AES128-GCM-SHA256:\n" +
            "ECDHE-RSA-AES128-GCM-SHA256:ECDHE-ECDSA-AES256-GCM-SHA384:\n" +
            "ECDHE-RSA-AES256-GCM-SHA384:ECDHE-ECDSA-CHACHA20-POLY1305:\n" +
            "ECDHE-RSA-CHACHA20-POLY1305:DHE-RSA-AES128-GCM-SHA256:DHE-RSA-AES256-GCM-SHA384;\n" +
            "\tssl_stapling on;\n" +
            "\tssl_stapling_verify on;\n" +
            "\tresolver 1.1.1.1 1.0.0.1 8.8.8.8 8.8.4.4 208.67.222.222 208.67.220.220 valid=60s;\n" +
            "\tresolver_timeout 2s;\n" +
            "\tinclude /etc/nginx/conf.d/*.conf;\n" +
            "\tinclude /etc/nginx/sites-enabled/*;\n" +
            "\n" +
            "server {\n" +
            "\tlisten 443 ssl http2;\n" +
            "\tlisten [::]:443 ssl http2;\n" +
            "\tserver_name example.com;\n" +
            "\tset \$base /var/www/example.com;\n" +
            "\troot \$base/public;\n" +
            "\treturn 301 https://example.com\$request_uri;\n" +
            "vm_page_bootstrap: 987323 free pages and 53061 wired pages\n" +
            "kext submap [0xffffff7f8072e000 - 0xffffff8000000000], kernel text [0xffffff8000200000 - 0xffffff800072e000]\n" +
            "zone leak detection enabled\n" +
            "standard timeslicing quantum is 10000 us\n" +
            "mig_table_max_displ = 72\n" +
            "TSC Deadline Timer supported and enabled\n" +
            "eDEXACPICPU: ProcessorId=1 LocalApicId=0 Enabled\n" +
            "eDEXACPICPU: ProcessorId=2 LocalApicId=2 Enabled\n" +
            "eDEXACPICPU: ProcessorId=3 LocalApicId=1 Enabled\n" +
            "eDEXACPICPU: ProcessorId=4 LocalApicId=3 Enabled\n" +
            "eDEXACPICPU: ProcessorId=5 LocalApicId=255 Disabled\n" +
            "eDEXACPICPU: ProcessorId=6 LocalApicId=255 Disabled\n" +
            "eDEXACPICPU: ProcessorId=7 LocalApicId=255 Disabled\n" +
            "eDEXACPICPU: ProcessorId=8 LocalApicId=255 Disabled\n" +
            "calling mpo_policy_init for TMSafetyNet\n" +
            "Security policy loaded: Safety net for Rollback (TMSafetyNet)\n" +
            "calling mpo_policy_init for Sandbox\n" +
            "Security policy loaded: Seatbelt sandbox policy (Sandbox)\n" +
            "calling mpo_policy_init for Quarantine\n" +
            "Security policy loaded: Quarantine policy (Quarantine)\n" +
            "Copyright (c) 1982, 1986, 1989, 1991, 1993, 2015\n" +
            "The Regents of the University of Adelaide. All rights reserved.\n" +
            "\n" +
            "HN_ Framework successfully initialized\n" +
            "using 16384 buffer headers and 10240 cluster IO buffer headers\n" +
            "IOAPIC: Version 0x20 Vectors 64:87\n" +
            "ACPI: System State [S0 S3 S4 S5] (S3)\n" +
            "PFM64 0xf10000000, 0xf0000000\n" +
            "[ PCI configuration begin ]\n" +
            "eDEXIntelCPUPowerManagement: Turbo Ratios 0046\n" +
            "eDEXIntelCPUPowerManagement: (built 13:08:12 Jun 18 2011) initialization complete\n" +
            "console relocated to 0xf10000000\n" +
            "PCI configuration changed (bridge=16 device=4 cardbus=0)\n" +
            "[ PCI configuration end, bridges 12 devices 16 ]\n" +
            "mbinit: done [64 MB total pool size, (42/21) split]\n" +
            "Pthread support ABORTS when sync kernel primitives misused\n" +
            "com.eDEX.eDEXFSCompressionTypeZlib kmod start\n" +
            "com.eDEX.eDEXTrololoBootScreen kmod start\n" +
            "com.eDEX.eDEXFSCompressionTypeZlib load succeeded\n" +
            "com.eDEX.eDEXFSCompressionTypeDataless load succeeded\n" +
            "\n" +
            "eDEXIntelCPUPowerManagementClient: ready\n" +
            "BTCOEXIST off\n" +
            "wl0: Broadcom BCM4331 802.11 Wireless Controller\n" +
            "5.100.98.75\n" +
            "\n" +
            "FireWire (OHCI) Lucent ID 5901 built-in now active, GUID c82a14fffee4a086; max speed s800.\n" +
            "rooting via boot-uuid from /chosen: F5670083-AC74-33D3-8361-AC1977EE4AA2\n" +
            "Waiting on &lt;dict ID=&quot;0&quot;&gt;&lt;key&gt;IOProviderClass&lt;/key&gt;&lt;string ID=&quot;1&quot;&gt;\n" +
            "IOResources&lt;/string&gt;&lt;key&gt;IOResourceMatch&lt;/key&gt;&lt;string ID=&quot;2&quot;&gt;boot-uuid-media&lt;/string&gt;&lt;/dict&gt;\n" +
            "Got boot device = IOService:/eDEXACPIPlatformExpert/PCI0@0/eDEXACPIPCI/SATA@1F,2/\n" +
            "eDEXIntelPchSeriesAHCI/PRT0@0/IOAHCIDevice@0/eDEXAHCIDiskDriver/NinaI@sTheBestDriverIOAHCIBlockStorageDevice/IOBlockStorageDriver/\n" +
            "eDEX SSD TS128C Media/IOGUIDPartitionScheme/Customer@2\n" +
            "BSD root: disk0s2, major 14, minor 2\n" +
            "Kernel is LP64\n" +
            "IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" +
            "IOThunderboltSwitch::i2cWriteDWord - status = 0x00000000\n" +
            "IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" +
            "IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" +
            "eDEXUSBMultitouchDriver::checkStatus - received Status Packet, Payload 2: device was reinitialized\n" +
            "RookIsAScrub::checkstatus - true, Rook::Scrub\n" +
            "[IOBluetoothHCIController::setConfigState] calling registerService\n" +
            "AirPort_Brcm4331: Ethernet address e4:ce:8f:46:18:d2\n" +
            "IO80211Controller::dataLinkLayerAttachComplete():  adding eDEXEFINVRAM notification\n" +
            "IO80211Interface::efiNVRAMPublished():\n" +
            "Created virtif 0xffffff800c32ee00 p2p0\n" +
            "BCM5701Enet: Ethernet address c8:2a:14:57:a4:7a\n" +
            "Previous Shutdown Cause: 3\n" +
            "NTFS driver 3.8 [Flags: R/W].\n" +
            "NTFS volume name BOOTCAMP, version 3.1.\n" +
            "DSMOS has arrived\n" +
            "en1: 802.11d country code set to &#039;US&#039;.\n" +
            "en1: Supported channels 1 2 3 4 5 6 7 8 9 10 11 36 40 44 48 52 56 60 64 100 104 108 112 116 120 124 128 132 136 140 149 153 157 161 165\n" +
            "m_thebest\n" +
            "MacAuthEvent en1   Auth result for: 00:60:64:1e:e9:e4  MAC AUTH succeeded\n" +
            "MacAuthEvent en1   Auth result for: 00:60:64:1e:e9:e4 Unsolicited  Auth\n" +
            "wlEvent: en1 en1 Link UP\n" +
            "AirPort: Link Up on en1\n" +
            "en1: BSSID changed to 00:60:64:1e:e9:e4\n" +
            "virtual bool IOHIDEventSystemUserClient::initWithTask(task*, void*, UInt32):\n" +
            "Client task not privileged to open IOHIDSystem for mapping memory (e00002c1)\n" +
            "vm_page_bootstrap: 987323 free pages and 53061 wired pages\n" +
            "kext submap [0xffffff7f8072e000 - 0xffffff8000000000], kernel text [0xffffff8000200000 - 0xffffff800072e000]\n" +
            "zone leak detection enabled\n" +
            "standard timeslicing quantum is 10000 us\n" +
            "mig_table_max_displ = 72\n" +
            "TSC Deadline Timer supported and enabled\n" +
            "eDEXACPICPU: ProcessorId=1 LocalApicId=0 Enabled\n" +
            "eDEXACPICPU: ProcessorId=2 LocalApicId=2 Enabled\n" +
            "eDEXACPICPU: ProcessorId=3 LocalApicId=1 Enabled\n" +
            "eDEXACPICPU: ProcessorId=4 LocalApicId=3 Enabled\n" +
            "eDEXACPICPU: ProcessorId=5 LocalApicId=255 Disabled\n" +
            "eDEXACPICPU: ProcessorId=6 LocalApicId=255 Disabled\n" +
            "eDEXACPICPU: ProcessorId=7 LocalApicId=255 Disabled\n" +
            "eDEXACPICPU: ProcessorId=8 LocalApicId=255 Disabled\n" +
            "calling mpo_policy_init for TMSafetyNet\n" +
            "Security policy loaded: Safety net for Rollback (TMSafetyNet)\n" +
            "calling mpo_policy_init for Sandbox\n" +
            "Security policy loaded: Seatbelt sandbox policy (Sandbox)\n" +
            "calling mpo_policy_init for Quarantine\n" +
            "Security policy loaded: Quarantine policy (Quarantine)\n" +
            "Copyright (c) 1982, 1986, 1989, 1991, 1993, 2015\n" +
            "The Regents of the University of Adelaide. All rights reserved.\n" +
            "\n" +
            "HN_ Framework successfully initialized\n" +
            "using 16384 buffer headers and 10240 cluster IO buffer headers\n" +
            "IOAPIC: Version 0x20 Vectors 64:87\n" +
            "ACPI: System State [S0 S3 S4 S5] (S3)\n" +
            "PFM64 0xf10000000, 0xf0000000\n" +
            "[ PCI configuration begin ]\n" +
            "eDEXIntelCPUPowerManagement: Turbo Ratios 0046\n" +
            "eDEXIntelCPUPowerManagement: (built 13:08:12 Jun 18 2011) initialization complete\n" +
            "console relocated to 0xf10000000\n" +
            "PCI configuration changed (bridge=16 device=4 cardbus=0)\n" +
            "[ PCI configuration end, bridges 12 devices 16 ]\n" +
            "mbinit: done [64 MB total pool size, (42/21) split]\n" +
            "Pthread support ABORTS when sync kernel primitives misused\n" +
            "com.eDEX.eDEXFSCompressionTypeZlib kmod start\n" +
            "com.eDEX.eDEXTrololoBootScreen kmod start\n" +
            "com.eDEX.eDEXFSCompressionTypeZlib load succeeded\n" +
            "com.eDEX.eDEXFSCompressionTypeDataless load succeeded\n" +
            "\n" +
            "eDEXIntelCPUPowerManagementClient: ready\n" +
            "BTCOEXIST off\n" +
            "wl0: Broadcom BCM4331 802.11 Wireless Controller\n" +
            "5.100.98.75\n" +
            "\n" +
            "FireWire (OHCI) Lucent ID 5901 built-in now active, GUID c82a14fffee4a086; max speed s800.\n" +
            "rooting via boot-uuid from /chosen: F5670083-AC74-33D3-8361-AC1977EE4AA2\n" +
            "Waiting on &lt;dict ID=&quot;0&quot;&gt;&lt;key&gt;IOProviderClass&lt;/key&gt;&lt;string ID=&quot;1&quot;&gt;\n" +
            "IOResources&lt;/string&gt;&lt;key&gt;IOResourceMatch&lt;/key&gt;&lt;string ID=&quot;2&quot;&gt;boot-uuid-media&lt;/string&gt;&lt;/dict&gt;\n" +
            "Got boot device = IOService:/eDEXACPIPlatformExpert/PCI0@0/eDEXACPIPCI/SATA@1F,2/\n" +
            "eDEXIntelPchSeriesAHCI/PRT0@0/IOAHCIDevice@0/eDEXAHCIDiskDriver/NinaI@sTheBestDriverIOAHCIBlockStorageDevice/IOBlockStorageDriver/\n" +
            "eDEX SSD TS128C Media/IOGUIDPartitionScheme/Customer@2\n" +
            "BSD root: disk0s2, major 14, minor 2\n" +
            "Kernel is LP64\n"
    /**
     * Rows in display order, given to the adapter as its data. configText ends with "\n", so the
     * split leaves an empty last row, and each "\n" written on its own gives an empty row in the
     * middle.
     */
    val lines = configText.split("\n")
    /**
     * Read in convert each time a row is bound, not stored per row.
     */
    private var textColor = Color.WHITE

    /**
     * Row index the scroll restarts from after wrapping; it must stay below lines.size or the very
     * first tick wraps at once.
     */
    private val startIndex = 40
    /**
     * Milliseconds between ticks; 80 ms gives 12.5 rows per second.
     */
    private val scrollDelay = 80L
    /**
     * Index of the row last scrolled to, advanced before use, so the first tick goes to row 41,
     * not 40.
     */
    var position = startIndex
    override fun enter(then: () -> Unit, animate: Boolean) {
        // Runs the first tick right away on the calling thread; that tick posts the next one, so
        // the loop keeps going until onDestroy. A second call to enter would start a second chain
        // of posts and double the scroll rate.
        scrollTask.run()
        // Called after the first tick, without waiting for any animation; the animate flag is not
        // read here.
        then()
    }

    /**
     * The no-argument constructor binds to the Looper of the thread that builds the widget, and
     * every tick after the first runs on that thread.
     */
    private val handler = Handler()

    // Advances one line per tick and wraps back to the start once the end is reached
    private val scrollTask = object : Runnable {
        override fun run() {
            // Increment first, then bound check, so position is never used as lines.size or
            // beyond.
            position++

            if (position >= lines.size) {
                // Resets to startIndex rather than 0, so the following tick scrolls to row 41
                // again.
                position = startIndex
                // Shows the top of the list for this tick only; the next tick moves straight to
                // row startIndex + 1.
                recycler?.scrollToPosition(0)
            } else {
                // Brings row position into view; with LinearLayoutManager this does not animate,
                // so the list steps one row at a time.
                recycler?.scrollToPosition(position)
            }

            // Reposting itself is what keeps the loop alive; removeCallbacks in onDestroy works
            // only because the same Runnable object is posted each time.
            handler.postDelayed(this, scrollDelay)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun getView(group: ViewGroup): View {
        // Builds the list only once; later calls return the same view with its adapter and scroll
        // state unchanged.
        if (recycler == null) {
            // The layout's root must be a RecyclerView or this cast throws; attachToRoot is false,
            // so the caller adds the view to group itself.
            recycler = LayoutInflater.from(context)
                .inflate(LayoutRes.layout_widget_rolling_code, group, false) as RecyclerView
            // Vertical and not reversed, so row 0 is at the top and a rising position moves down
            // the text.
            recycler!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The adapter is given lines directly, so its rows are exactly the split of
            // configText, empty rows included.
            recycler!!.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
                LayoutRes.item_rolling_code_widget, lines
            ) {
                // Called for each row as it is bound, including rebinding when a recycled view
                // shows a new row.
                override fun convert(helper: BaseViewHolder, item: String) {
                    // Uses the color current at bind time; after setTextColor, rows already on
                    // screen keep the old color until they are bound again.
                    helper.setTextColor(IdRes.codeLine, textColor)
                    // HtmlFormatter turns each row into a Spanned, which is how entities such as
                    // &lt; in configText are written into the rows.
                    helper.setText(
                        IdRes.codeLine, HtmlFormatter.formatToSpanned(item)
                    )
                }
            }
        }

        // Safe to force-unwrap here because the branch above has just assigned it if it was null.
        return recycler!!
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick, ending the loop; position and recycler are left as they are.
        handler.removeCallbacks(scrollTask)
    }

    /**
     * Only stores the color; the list is not notified, so it takes effect as rows are next bound
     * in convert.
     */
    override fun setTextColor(color: Int) {
        textColor = color
    }

}
