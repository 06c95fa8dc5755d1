/*
 * Holds the device's latest location in shared object state and starts updates that keep it
 * current. startLocationUpdates first picks an enabled provider, preferring GPS over network. It
 * then checks both location permissions and seeds lastLocation with that provider's last known
 * fix. Finally it registers a listener that stores each new fix through setLastLocation. Once a
 * location is held, later calls return at once.
 */
package com.quavetec.student.phone.manager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.projectapp.lib.camera.util.LogUtils

object LocationHelper {
    private var locationManager: LocationManager? = null
    private var provider: String? = null // 优先使用GPS定位
    private var lastLocation: Location? = null

    /**
     * 开始定位
     */
    fun startLocationUpdates(context: Context) {
        // Any stored location stops the setup, whether it came from the last known fix, the
        // listener or setLastLocation.
        if(lastLocation != null) return
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val providers = locationManager?.getProviders(true) as List<String>
        // If neither GPS nor network is enabled, provider keeps its earlier value. On a first call
        // that is null, and nothing is requested.
        when {
            providers.contains(LocationManager.GPS_PROVIDER) -> {
                provider = LocationManager.GPS_PROVIDER
            }
            providers.contains(LocationManager.NETWORK_PROVIDER) -> {
                provider = LocationManager.NETWORK_PROVIDER
            }
        }
        if (provider != null) {
            // Without the location permissions nothing is asked; MainActivity starts this again
            // once they are granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            // This can return null when the provider has no cached fix.
            lastLocation = locationManager?.getLastKnownLocation(provider!!)
            // Updates come at most every 60000 ms and only after a move of at least 10 metres.
            // This overload needs a calling thread that has a Looper, such as the main thread.
            locationManager?.requestLocationUpdates(
                provider!!,60000,10f, object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        // Each fix replaces the stored one, so lastLocation always holds the most
                        // recent update.
                        LocationHelper.setLastLocation(location)
                        LogUtils.debug("TAG", "经度" + location.longitude + "纬度" + location.latitude)
                    }

                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

                    override fun onProviderEnabled(provider: String) {}

                    override fun onProviderDisabled(provider: String) {}
                }
            )
        }
    }

    /**
     *  设置默认地址
     */
    fun setLastLocation(location: Location?) {
        // Passing null clears the stored location, which lets startLocationUpdates run its setup
        // again.
        lastLocation = location
    }
}
