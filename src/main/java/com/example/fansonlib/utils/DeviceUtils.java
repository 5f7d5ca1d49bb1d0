/*
 * Reads device facts from Build, system services, the sticky battery broadcast and files under
 * /proc and /sys. Readings that fail give "", -1 or 0 rather than throwing, with the exception of
 * getDeviceId, which uses the context from StringUtils.getContext(). Each battery getter reads the
 * sticky intent again, so two getters called in a row may see different broadcasts.
 */
package com.example.fansonlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.example.fansonlib.base.StringUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 说明：设备信息
 */
public class DeviceUtils {

    public static String getDeviceId() {
        // Needs StringUtils.getContext() to return a usable context.
        return Settings.Secure.getString(StringUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Returns "" when there is no telephony service or the phone-state permission is
            // missing.
            return tm == null ? "" : tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isImitator(Context context) {
        // A guess based on the fingerprint and model strings; the context argument is not used.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        // Uses the application context to get the WifiManager.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    private static Intent getBatteryIntent(Context context) {
        // Registering with a null receiver only returns the last sticky ACTION_BATTERY_CHANGED
        // intent and registers nothing; the result may be null.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static int getBatteryExtra(Context context, String key) {
        Intent intent = getBatteryIntent(context);
        // -1 when there is no battery intent or the extra is absent.
        return intent == null ? -1 : intent.getIntExtra(key, -1);
    }

    /**
     * 电池温度（℃）
     */
    public static float getTemperature(Context context) {
        // The extra is in tenths of a degree: 312 becomes 31.2. A missing value becomes -0.1.
        return getBatteryExtra(context, BatteryManager.EXTRA_TEMPERATURE) / 10f;
    }

    /**
     * 电池电压（mV）
     */
    public static int getVoltage(Context context) {
        return getBatteryExtra(context, BatteryManager.EXTRA_VOLTAGE);
    }

    public static int getBatteryStatus(Context context) {
        return getBatteryExtra(context, BatteryManager.EXTRA_STATUS);
    }

    public static int getBatteryHealth(Context context) {
        return getBatteryExtra(context, BatteryManager.EXTRA_HEALTH);
    }

    /**
     * 电量百分比
     */
    public static String getElectricity(Context context) {
        int level = getBatteryExtra(context, BatteryManager.EXTRA_LEVEL);
        int scale = getBatteryExtra(context, BatteryManager.EXTRA_SCALE);
        // level 45 with scale 100 gives "45"; level 1 with scale 3 gives "33" through integer
        // division. A missing level or a scale of zero or less gives "", which also avoids
        // dividing by zero.
        return level < 0 || scale <= 0 ? "" : String.valueOf(level * 100 / scale);
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // true only when the SIM state is READY.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * cpu 最大频率（kHz），读不到时为 0
     */
    public static long getCpuMaxFreq() {
        String value = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try {
            // An unreadable file (null) or text that is not a number gives 0.
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getCpuNum() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line starting with either key wins; the text after the first colon is
                // trimmed, so "Hardware\t: X" gives "X". No match or any read error gives "".
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getCpuAbi() {
        // The first entry is the device's preferred ABI.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            // null for an empty file or any exception, including a missing file.
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
