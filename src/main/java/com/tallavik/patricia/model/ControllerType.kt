package com.tallavik.patricia.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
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
     * Body properties are left out of equals, hashCode, copy and the parcel. After unparceling
     * they go back to false and 0, which are also the values when the JSON lacks these keys.
     */
    @SerializedName("is_chroma_bright_supported")
    var isChromaBrightSupported: Boolean = false
    @SerializedName("is_vibration_supported")
    var isVibrationSupported: Boolean = false
    @SerializedName("remap_key_num")
    var remapKeyNum: Int = 0
}
