package indi.shinado.piping.config

/**
 * Texts the panels type out.
 */
object InputString {

    /** A system log, typed by the status panels (at least 400 characters). */
    const val LOG = "[ 0.000000] booting aris kernel 3.2.0\n" +
            "[ 0.000412] cpu: 8 cores online\n" +
            "[ 0.001207] memory: mapping system pages\n" +
            "[ 0.003580] clocksource: switched to arch_sys_counter\n" +
            "[ 0.010233] net: registered protocol family 16\n" +
            "[ 0.021904] power: battery monitor started\n" +
            "[ 0.034117] storage: mounting /data (ext4)\n" +
            "[ 0.051680] wlan: interface up, scanning\n" +
            "[ 0.072342] display: panel ready, 60 Hz\n" +
            "[ 0.093011] input: touch controller attached\n" +
            "[ 0.120456] audio: codec initialized\n" +
            "[ 0.151877] security: policy loaded, enforcing\n" +
            "[ 0.184263] init: starting system services\n" +
            "[ 0.210590] aris: console service online\n" +
            "[ 0.240031] aris: all systems nominal\n"
}
