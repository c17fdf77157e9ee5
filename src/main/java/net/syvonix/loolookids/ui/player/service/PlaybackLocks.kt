package net.syvonix.loolookids.ui.player.service

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.PowerManager

/**
 * Keeps the CPU awake while PlayerService plays a video: the wake lock is held only while the
 * controller is both enabled and active.
 */
class PrimaryController(context: Context) {
    private val wakeLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LooLoo:player").apply { setReferenceCounted(false) }
    private var enabled = false
    private var active = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        update()
    }

    fun setActive(active: Boolean) {
        this.active = active
        update()
    }

    @SuppressLint("WakelockTimeout")
    private fun update() {
        if (enabled && active) wakeLock.acquire() else if (wakeLock.isHeld) wakeLock.release()
    }
}

/**
 * Keeps Wi-Fi on while PlayerService streams a video, on the same enabled/active rule.
 */
class SecondaryController(context: Context) {
    @Suppress("DEPRECATION")
    private val wifiLock = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "LooLoo:player").apply { setReferenceCounted(false) }
    private var enabled = false
    private var active = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        update()
    }

    fun setActive(active: Boolean) {
        this.active = active
        update()
    }

    private fun update() {
        if (enabled && active) wifiLock.acquire() else if (wifiLock.isHeld) wifiLock.release()
    }
}
