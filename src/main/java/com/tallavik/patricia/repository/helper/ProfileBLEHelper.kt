/*
 * Turns a Chroma lighting setting into single-byte fields for a BLE profile: effect id,
 * wave-direction flags, color count, rate and the RGB channels. The methods keep no state and do
 * not depend on each other, so one shared singleton is enough.
 */
package com.tallavik.patricia.repository.helper

import android.graphics.Color
import com.tallavik.patricia.model.Chroma
import com.tallavik.patricia.model.enums.ChromaEffect
import com.tallavik.patricia.model.enums.ChromaNumColor
import com.tallavik.patricia.model.enums.ChromaWaveDirection
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileBLEHelper @Inject constructor() {

    /**
     * Color.blue gives a value from 0 to 255, and toByte keeps the same bit pattern. For example,
     * 200 becomes the signed byte -56.
     */
    fun getBlueChannel(color: Int): Byte = Color.blue(color).toByte()
    /**
     * The ids jump from 5 to 9 for IMMERSIVE. A null effect, or any effect not listed, gives 0,
     * the same as OFF.
     */
    fun getEffectId(chromaMode: ChromaEffect?): Byte {
        return (when (chromaMode) {
            ChromaEffect.OFF -> 0
            ChromaEffect.STATIC -> 1
            ChromaEffect.BREATHING -> 2
            ChromaEffect.SPECTRUM -> 3
            ChromaEffect.WAVE -> 4
            ChromaEffect.REACTIVE -> 5
            ChromaEffect.IMMERSIVE -> 9
            else -> 0
        }).toByte()
    }

    /**
     * Effects other than WAVE always give 0. A WAVE whose direction is null or unlisted throws
     * instead of returning.
     */
    fun getFlags(chroma: Chroma): Byte {
        var flags = 0
        if (chroma.chromaEffect == ChromaEffect.WAVE) {
            flags = when (chroma.waveDirection) {
                ChromaWaveDirection.LEFT_TO_RIGHT -> 1
                ChromaWaveDirection.RIGHT_TO_LEFT -> 2
                ChromaWaveDirection.CENTER_OUT -> 3
                ChromaWaveDirection.OUT_CENTER -> 4
                else -> throw NoWhenBranchMatchedException()
            }
        }
        return flags.toByte()
    }

    fun getGreenChannel(color: Int): Byte = Color.green(color).toByte()
    /**
     * For example, BREATHING with DUAL_COLOR gives 2 and single BREATHING gives 1. SPECTRUM, WAVE,
     * OFF and null give 0.
     */
    fun getNumColor(chroma: Chroma): Byte {
        val numColor = when (chroma.chromaEffect) {
            ChromaEffect.BREATHING -> if (chroma.numColor == ChromaNumColor.DUAL_COLOR) 2 else 1
            ChromaEffect.IMMERSIVE,
            ChromaEffect.REACTIVE,
            ChromaEffect.STATIC,
            -> 1
            else -> 0
        }
        return numColor.toByte()
    }

    /**
     * Only these three effects send their duration. Every other effect sends 0 whatever the
     * duration is.
     */
    fun getRate(chroma: Chroma): Byte {
        return when (chroma.chromaEffect) {
            ChromaEffect.IMMERSIVE,
            ChromaEffect.REACTIVE,
            ChromaEffect.WAVE,
            -> chroma.duration.toByte()
            else -> 0
        }
    }

    fun getRedChannel(color: Int): Byte = Color.red(color).toByte()
}
