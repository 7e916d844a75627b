/*
 * Turns an in-app link into an action. The text after the last "//" selects a case. The current
 * vehicle from the session decides whether the action is allowed. The case then broadcasts a
 * vehicle-control command, starts a screen or places a phone call. Callers show the returned
 * string to the user: an empty string means the action went ahead or the keyword was unknown, and
 * a non-empty string means nothing was started or sent.
 */
package com.pelnetro.minielectric.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.minielectric.entity.EbikeInfoDTO;
import com.pelnetro.minielectric.module.ProtocolActivity;
import com.pelnetro.minielectric.module.index.AlarmActivity;
import com.pelnetro.minielectric.module.index.MonitorActivity;
import com.pelnetro.minielectric.module.index.SafeAreaListActivity;
import com.pelnetro.minielectric.module.index.SafetyInspectionActivity;
import com.pelnetro.minielectric.module.me.setting.MessageSettingActivity;
import com.pelnetro.minielectric.module.message.MessageActivity;
import com.pelnetro.minielectric.module.service.InstructionManualActivity;
import com.pelnetro.minielectric.module.service.NoviceTeachingActivity;
import com.pelnetro.minielectric.module.service.ServiceActivity;
import com.pelnetro.minielectric.module.service.ServiceDirectoryActivity;
import com.pelnetro.minielectric.module.tool.ServiceListActivity;
import com.pelnetro.minielectric.module.transfer.VehicleTransferActivity;

import java.util.List;

public class InternalProtocolUtils {

    /**
     * 处理内部协议跳转，返回需要提示的文字，无提示时返回空串
     */
    public static String linkJump(final Activity activity, String linkStr) {
        // ebikeInfo stays null when the session has no vehicle list, and every vehicle-bound case
        // below checks it first and returns the no-registered-vehicle message instead of acting.
        EbikeInfoDTO ebikeInfo = null;
        String showStr = "";
        String protocol = linkStr.substring(linkStr.lastIndexOf("//") + 2);

        List<EbikeInfoDTO> ebikeList = AppSessionUtils.getInstance().getEbikeList();
        if (ebikeList != null) {
            ebikeInfo = ebikeList.get(AppSessionUtils.CURRENT_CAR);
        }

        // One Intent and one Bundle are built up front and shared by the cases. The broadcast
        // cases use the Intent, the store, after-sales and transfer cases fill the Bundle, and the
        // other cases start screens with fresh Intents.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (protocol) {
            case "fortify"://设防
            case "unfortify"://撤防
                if (ebikeInfo == null) {
                    return "暂无备案车辆";
                }
                // Device type 0 sends the command to the RFID control action and any other type to
                // the GPS one. The receiver gets the keyword itself under KEY_DATA, so "unfortify"
                // is sent as "unfortify".
                if (ebikeInfo.getDeviceType() == 0) {//低级备案车辆
                    intent.setAction("ACTION_RFID_VEHICLE_CONTROL");//使用rfid走蓝牙控制
                } else {//高级备案车辆
                    intent.setAction("ACTION_GPS_VEHICLE_CONTROL");//使用gps控制
                }
                intent.putExtra("KEY_DATA", protocol);
                activity.sendBroadcast(intent);
                break;
            case "switchOn"://开电
            case "switchOff"://断电
            case "lock"://坐垫锁
            case "unlock"://坐垫锁
            case "trumpetOn"://喇叭开
            case "trumpetOff"://喇叭关
            case "trumpet"://召唤
                if (ebikeInfo == null) {
                    return "暂无备案车辆";
                }
                // These commands have no path for device type 0, so such vehicles get the
                // advanced-registration-only message and nothing is broadcast.
                if (ebikeInfo.getDeviceType() == 0) {
                    return "该功能仅支持高级备案车辆";
                } else {
                    intent.setAction("ACTION_GPS_VEHICLE_CONTROL");
                }
                intent.putExtra("KEY_DATA", protocol);
                activity.sendBroadcast(intent);
                break;
            case "safeCheck":
                if (ebikeInfo == null) {
                    return "暂无备案车辆";
                }
                if (ebikeInfo.getDeviceType() == 0) {
                    return "该功能仅支持高级备案车辆";
                }
                activity.startActivity(new Intent(activity, SafetyInspectionActivity.class));
                break;
            case "reportPolice"://一键报警
                if (ebikeInfo == null) {
                    return "暂无备案车辆";
                }
                activity.startActivity(new Intent(activity, AlarmActivity.class));
                break;
            case "alarmSetting"://报警设置
                if (ebikeInfo == null) {
                    return "暂无备案车辆";
                }
                activity.startActivity(new Intent(activity, MessageSettingActivity.class));
                break;
            case "safeArea"://安全区域
                if (ebikeInfo == null) {
                    return "暂无备案车辆";
                }
                if (ebikeInfo.getDeviceType() == 0) {
                    return "该功能仅支持高级备案车辆";
                }
                // Besides a device type other than 0, the safe-area screen needs the session's GPS
                // bike to report is_online equal to 1; otherwise the offline message is returned.
                if (AppSessionUtils.gpsBikeInfo.getIs_online() == 1) {
                    activity.startActivity(new Intent(activity, SafeAreaListActivity.class));
                } else {
                    return "设备已离线";
                }
                break;
            case "messageCenter"://消息中心
                activity.startActivity(new Intent(activity, MessageActivity.class));
                break;
            // The three store cases open the same list screen and differ only in the KEY_ID int
            // put in the bundle: 4, 2 or 3.
            case "nearbyStore":          //附近商店
                bundle.putInt("KEY_ID", 4);
                activity.startActivity(new Intent(activity, ServiceListActivity.class).putExtras(bundle));
                break;
            case "repairStore":          //维修进度
                bundle.putInt("KEY_ID", 2);
                activity.startActivity(new Intent(activity, ServiceListActivity.class).putExtras(bundle));
                break;
            case "recordStore":          //备案商店
                bundle.putInt("KEY_ID", 3);
                activity.startActivity(new Intent(activity, ServiceListActivity.class).putExtras(bundle));
                break;
            case "monitor"://视频监控
                if (ebikeInfo == null) {
                    return "暂无备案车辆";
                }
                activity.startActivity(new Intent(activity, MonitorActivity.class));
                break;
            case "minecraft"://新手教学
                activity.startActivity(new Intent(activity, NoviceTeachingActivity.class));
                break;
            case "customer"://售后信息
                // After-sales info reuses ProtocolActivity and passes it the title and the type
                // string "13" as extras.
                bundle.putString("title", "售后信息");
                bundle.putString("type", "13");
                activity.startActivity(new Intent(activity, ProtocolActivity.class).putExtras(bundle));
                break;
            case "instructions"://使用说明
                activity.startActivity(new Intent(activity, InstructionManualActivity.class));
                break;
            case "transfer"://车辆挪交
                if (ebikeInfo == null) {
                    return "暂无备案车辆";
                }
                // The transfer screen receives the current vehicle's id under KEY_ID, so it always
                // acts on the session's selected vehicle.
                bundle.putString("KEY_ID", ebikeInfo.getId());
                activity.startActivity(new Intent(activity, VehicleTransferActivity.class).putExtras(bundle).putExtras(bundle));
                break;
            case "contact"://联系我们
                CommonUtils.callPhone(activity);
                break;
            case "appointList"://约定列表
                activity.startActivity(new Intent(activity, ServiceActivity.class));
                break;
            case "insurance"://商业保险
                if (ebikeInfo == null) {
                    return "暂无备案车辆";
                }
                // Insurance needs a vehicle but has no device-type check. It is routed through
                // ServiceDirectoryActivity's startServiceListActivity with the arguments 2 and
                // false.
                new ServiceDirectoryActivity().startServiceListActivity(activity, 2, false);
                break;
            default:
                break;
        }
        return showStr;
    }

}
