/*
 * Describes a controller type, filled by Gson from JSON keys and passed between Android components
 * as a Parcelable. A custom Parceler writes the eight constructor values and then the three body
 * properties in a fixed order, and create reads them back in that same order, so the two sequences
 * must change together.
 */
package com.tallavik.patricia.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
data class ControllerType(
    @SerializedName("id")
    val id: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("display_name")
    val displayName: String,
    @SerializedName("num_of_memory_slots")
    val numOfMemorySlots: Int,
    @SerializedName("is_chroma_supported")
    val isChromaSupported: Boolean,
    @SerializedName("profile_len")
    val profileLen: Int
) : Parcelable {
    /**
     * Body properties are left out of equals, hashCode and copy; the parceler below writes them
     * after the constructor's values. They are false and 0 when the JSON lacks these keys.
     */
    @SerializedName("is_chroma_bright_supported")
    var isChromaBrightSupported: Boolean = false
    @SerializedName("is_vibration_supported")
    var isVibrationSupported: Boolean = false
    @SerializedName("remap_key_num")
    var remapKeyNum: Int = 0

    /**
     * Implementing Parceler in the companion makes parcelize use these write and create methods in
     * place of generated ones.
     */
    companion object : Parceler<ControllerType> {
        override fun ControllerType.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(type)
            parcel.writeString(model)
            parcel.writeString(name)
            parcel.writeString(displayName)
            parcel.writeInt(numOfMemorySlots)
            // Booleans travel as ints, and create treats only 1 as true.
            parcel.writeInt(if (isChromaSupported) 1 else 0)
            parcel.writeInt(profileLen)
            parcel.writeInt(if (isChromaBrightSupported) 1 else 0)
            parcel.writeInt(if (isVibrationSupported) 1 else 0)
            parcel.writeInt(remapKeyNum)
        }

        /**
         * Parcel reads are sequential, so the argument order must mirror write exactly; apply then
         * reads the last three ints.
         */
        override fun create(parcel: Parcel) = ControllerType(parcel.readInt(), parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
            parcel.readInt() == 1, parcel.readInt()).apply {
            isChromaBrightSupported = parcel.readInt() == 1
            isVibrationSupported = parcel.readInt() == 1
            remapKeyNum = parcel.readInt()
        }
    }
}
