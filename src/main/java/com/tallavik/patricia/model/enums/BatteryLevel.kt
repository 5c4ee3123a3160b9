/*
 * Maps a battery percentage to one of five level buckets, each carrying the drawable shown for
 * that level.
 */
package com.tallavik.patricia.model.enums

import androidx.annotation.DrawableRes
import com.tallavik.patricia.R

/**
 * Store all kinds of battery level with their icons.
 *
 */
enum class BatteryLevel(@DrawableRes val iconId: Int) {
    BATTERY20(R.drawable.ic_battery_20),
    BATTERY40(R.drawable.ic_battery_40),
    BATTERY60(R.drawable.ic_battery_60),
    BATTERY80(R.drawable.ic_battery_80),
    BATTERY100(R.drawable.ic_battery_100);

    companion object {
        fun getBatteryLevel(battery: Int): BatteryLevel {
            // Buckets are 20 wide, so 45 falls in 40..59 and gives BATTERY60; any value outside
            // 0..79, including 100, falls to BATTERY100.
            return when (battery) {
                in 0..19 -> BATTERY20
                in 20..39 -> BATTERY40
                in 40..59 -> BATTERY60
                in 60..79 -> BATTERY80
                else -> BATTERY100
            }
        }
    }
}
