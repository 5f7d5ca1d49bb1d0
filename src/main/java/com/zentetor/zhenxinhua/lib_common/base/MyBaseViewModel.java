/*
 * ViewModel base that reports completion and errors as MessageEvents and collects a description of
 * the device. getDeviceInfo fills one static map shared by every instance. Stable fields are read
 * only while the map is empty, which is on the first call in the process. Battery level, network
 * status and a timestamp are rewritten on every call. Reads go through StringUtils.getContext(),
 * the stored screen sizes in SharedPrefUtils and the runtime permission state.
 */
package com.zentetor.zhenxinhua.lib_common.base;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.DeviceUtils;
import com.example.fansonlib.utils.MetaDataUtils;
import com.example.fansonlib.utils.NetworkUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明  ViewModel层的基类
 */

public abstract class MyBaseViewModel<R extends BaseRepository> extends BaseViewModel<R> {

    private static final String LOG_TAG = MyBaseViewModel.class.getSimpleName();

    /**
     * 设备信息存储
     */
    private static Map<String, Object> deviceInfo = new HashMap<>(26);

    public MyBaseViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
    }

    /**
     * 通知结束
     */
    protected void notifyComplete() {
        // Observers tell this event apart from the error event by its "complete" name.
        postMessageEvent(new MessageEvent("complete"));
    }

    /**
     * 通知错误
     *
     * @param code    错误码
     * @param message 错误信息
     */
    protected void notifyError(int code, String message) {
        // The message goes both to observers, through an "error" event, and to the user, as a
        // toast.
        postMessageEvent(new MessageEvent("error", message));
        ToastUtils.getInstance().show(message);
    }


    /**
     * 获取设备信息
     *
     * @return Map<String, Object>  设备信息
     */
    protected Map<String, Object> getDeviceInfo() {
        // Stable fields are collected only while the map is empty. Example: if READ_PHONE_STATE is
        // denied on the first call, "imei" is left out, and granting it later adds nothing because
        // the map is no longer empty.
        if (deviceInfo.size() == 0) {
            deviceInfo.put("device_id", DeviceUtils.getDeviceId());  //  设备的唯一标识
            if (!isPermissionDenied(Manifest.permission.READ_PHONE_STATE)) {
                deviceInfo.put("imei", DeviceUtils.getImei(StringUtils.getContext()));   //  获取手机的imei
            }
            deviceInfo.put("device_brand", DeviceUtils.getBrand()); //  手机的品牌
            deviceInfo.put("device_type", DeviceUtils.getModel());   //  获取手机的机型
            deviceInfo.put("device_system", "Android"); // 手机的系统
            deviceInfo.put("system_version", DeviceUtils.getSystemVersion());    //  获取手机的系统版本
            deviceInfo.put("operator", getSimOperator());   //  获取手机的运营商 （SIM卡）
            // Screen sizes are not measured here; they are read back from SharedPrefUtils under
            // "height_pixel" and "width_pixel".
            deviceInfo.put("device_height", SharedPrefUtils.getInstance().getValue("height_pixel"));   //  获取高度像素
            deviceInfo.put("device_width", SharedPrefUtils.getInstance().getValue("width_pixel"));    //  获取宽度像素
            deviceInfo.put("device_pixel_ratio", DensityUtils.getPixelRatio(StringUtils.getContext()));  //  获取放大倍数
            deviceInfo.put("version_code", StringUtils.getVersionCode(StringUtils.getContext()));  //  获取应用的版本号
            // The channel id is read from the application's manifest meta-data.
            deviceInfo.put("popularize_id", MetaDataUtils.getMetaData(StringUtils.getContext(), "UMENG_CHANNEL")); //  获取渠道ID
            // Boolean checks are stored as the strings "1" and "0", and numeric readings are
            // stored as strings through String.valueOf.
            deviceInfo.put("is_imitator", DeviceUtils.isImitator(StringUtils.getContext()) ? "1" : "0");   //  是否模拟器，0 否  1 是
            deviceInfo.put("mac", DeviceUtils.getMacAddress(StringUtils.getContext()));  //  获取手机的mac
            deviceInfo.put("temperature", String.valueOf(DeviceUtils.getTemperature(StringUtils.getContext()))); //  获取手机的温度
            deviceInfo.put("voltage", String.valueOf(DeviceUtils.getVoltage(StringUtils.getContext())));    //  获取手机的电压
            deviceInfo.put("sim_card", DeviceUtils.hasSimCard(StringUtils.getContext()) ? "1" : "0"); // 是否有sim卡，0 没有  1 有
            deviceInfo.put("battery_status", String.valueOf(DeviceUtils.getBatteryStatus(StringUtils.getContext())));    //  获取电池状态
            deviceInfo.put("battery_health", String.valueOf(DeviceUtils.getBatteryHealth(StringUtils.getContext())));    //  获取电池健康度
            deviceInfo.put("cpu_max_freq", String.valueOf(DeviceUtils.getCpuMaxFreq()));    //  获取cpu最大频率
            deviceInfo.put("cpu_num", String.valueOf(DeviceUtils.getCpuNum()));  //  获取cpu数量
            deviceInfo.put("cpu_name", DeviceUtils.getCpuName());    //  获取cpu名称
            deviceInfo.put("cpu_abi", DeviceUtils.getCpuAbi());   //  获取cpu类型abi
        }
        // These three fields are rewritten on every call, so the map always holds a current
        // battery level, network status and millisecond timestamp. The map returned is the shared
        // static one, not a copy, so a caller's changes are seen by every later call.
        deviceInfo.put("electricity", DeviceUtils.getElectricity(StringUtils.getContext()));    //  获取手机的电量
        deviceInfo.put("net_status", NetworkUtils.getNetStatus(StringUtils.getContext()));  //  网络状态
        deviceInfo.put("timestamp", String.valueOf(System.currentTimeMillis()));    //  当前系统毫秒数
        return deviceInfo;

    }

    /**
     * 获取sim卡运营商
     *
     * @return String   运营商名称
     */
    private String getSimOperator() {
        // Returns an empty string when the telephony service is unavailable. Otherwise
        // TelephonyManager.getSimOperator gives the SIM's MCC+MNC code.
        TelephonyManager telephonyManager = (TelephonyManager) StringUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        return telephonyManager.getSimOperator();
    }

    /**
     * 判断权限是否被拒绝
     *
     * @param permission 权限内容
     * @return boolean  true 拒绝  false 允许
     */
    private static boolean isPermissionDenied(String permission) {
        // Only an explicit PERMISSION_DENIED counts as denied; PERMISSION_GRANTED gives false.
        return ContextCompat.checkSelfPermission(
                StringUtils.getContext(), permission) == PackageManager.PERMISSION_DENIED;
    }


}
