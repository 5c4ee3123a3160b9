/*
 * Finds a country code for the device by trying three sources in turn: reverse-geocoding the last
 * network-provider location, then the mobile network's country, then the country of the configured
 * locale. getCountryCode is the only public entry point. Each helper returns an empty string when
 * its source yields nothing, which passes control to the next source. Geocoder.getFromLocation is
 * synchronous, so the whole lookup blocks its caller. The case of the code is not normalized:
 * networkCountryIso is lowercase, while the other sources usually give uppercase.
 */
package com.tallavik.patricia.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.util.Locale

class LocationUtil {

    companion object {

        /**
         * Asks for at most one address and returns its countryCode; no match or any geocoder
         * exception yields an empty string.
         */
        private fun getCountryFromLocation(
            context: Context,
            latitude: Double,
            longitude: Double
        ): String {
            val geocoder = Geocoder(context, Locale.getDefault())
            try {
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                if (addresses != null && addresses.isNotEmpty()) {
                    return addresses[0].countryCode
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        private fun getLocaleCountry(context: Context): String {
            // locales[0] is the user's primary locale, and older APIs fall back to the single
            // configuration locale; the country is empty for a locale with no region, such as
            // plain "en".
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales[0].country
            } else {
                context.resources.configuration.locale.country
            }
        }

        private fun getLastKnownLocationCountry(context: Context): String {

            var location: Location? = null
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // Before M, permissions were granted at install time, so the lookup runs without a
            // check; from M on, it runs only if fine location was granted at runtime, and
            // otherwise location stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    location =
                        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                }
            } else {
                location =
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }

            // With no cached network fix the result is empty, so getCountryCode moves on to the
            // network country.
            if (location != null) {
                return getCountryFromLocation(context, location.latitude, location.longitude)
            }
            return ""
        }

        private fun getNetworkCountry(context: Context): String {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // This can be empty when the phone is not registered on a mobile network, and that
            // sends getCountryCode on to the locale.
            return tm.networkCountryIso
        }

        fun getCountryCode(context: Context) : String {

            var countryCode: String = getLastKnownLocationCountry(context)
            // Example: geocoding gives "" and the network gives "de", so "de" is returned and the
            // locale is never read.
            if (countryCode.isNullOrEmpty()) {
                countryCode = getNetworkCountry(context)
                if (countryCode.isNullOrEmpty()) {
                    countryCode = getLocaleCountry(context)
                }
            }

            return countryCode
        }

    }
}
