package com.rensavio.client.utils;

import android.provider.Settings;

import com.rensavio.client.JCCApplication;
import com.rensavio.client.domain.Device;

/**
 * Facts about the phone the app runs on.
 */
public class PhoneUtil {

    /**
     * This device, identified by its ANDROID_ID.
     */
    public static Device getDeviceInfo() {
        Device device = new Device();
        device.setDeviceId(Settings.Secure.getString(
                JCCApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        return device;
    }
}
