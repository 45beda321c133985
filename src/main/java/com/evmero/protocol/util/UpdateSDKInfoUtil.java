/*
 * Collects the SDK protocol version, the caller's app info, the phone model and OS details, and
 * the device number, test version and MAC into one map. It renders that map as a key=value& string
 * and posts the map to "system/addsdkuserinfo" only when the string differs from lastInfo. The
 * callback returns the status code together with the new string, so the caller can keep it as the
 * next lastInfo.
 */
package com.evmero.protocol.util;

import android.os.Build;

import com.evmero.protocol.http.HttpRequest;
import com.evmero.protocol.listener.base.IUpdateSdkResponse;
import com.evmero.protocol.model.datas.PwdData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpdateSDKInfoUtil {
    public UpdateSDKInfoUtil() {
    }

    public void updateUseSDKinfo(PwdData pwdData, String lastInfo, final String mac, Map<String, String> appInfoMap, final IUpdateSdkResponse response) {
        VPLogger.i("updateUseSDKinfo");
        Map<String, String> vpProtocolVersionMap = this.getVpProtocolVersion();
        Map<String, String> phoneInfoMap = this.getPhoneInfo();
        Map<String, String> deviceInfoMap = this.getDeviceInfo(pwdData, mac);
        // The maps are merged in this order, so a key found in more than one keeps the value from
        // the later map. Device info overrides phone info, which overrides appInfoMap, which
        // overrides the protocol version.
        Map<String, String> allInfoMap = new HashMap();
        allInfoMap.putAll(vpProtocolVersionMap);
        allInfoMap.putAll(appInfoMap);
        allInfoMap.putAll(phoneInfoMap);
        allInfoMap.putAll(deviceInfoMap);
        StringBuffer infoBuffer = new StringBuffer();
        Iterator entryIterator = allInfoMap.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry)entryIterator.next();
            // Pairs follow HashMap iteration order, not insertion order, and every pair, the last
            // included, ends with "&".
            infoBuffer.append(entry.getKey() + "=" + entry.getValue() + "&");
        }

        final String allInfo = infoBuffer.toString();
        // lastInfo must not be null. When the strings are equal, no request is sent and response
        // is never called.
        if (!lastInfo.equals(allInfo)) {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.sendPost("system/addsdkuserinfo", allInfoMap, new HttpRequest.OnResponse() {
                public void onResonse(int code) {
                    response.response(code, allInfo);
                }
            });
        }

    }

    public Map<String, String> getVpProtocolVersion() {
        Map<String, String> map = new HashMap();
        map.put("VPProtocolVersion", "1.1.3");
        return map;
    }

    private Map<String, String> getPhoneInfo() {
        String phoneModel = Build.MODEL;
        String phoneVersion = Build.VERSION.RELEASE;
        int phoneGoogleSDK = Build.VERSION.SDK_INT;
        Map<String, String> map = new HashMap();
        map.put("PhoneModel", phoneModel + "");
        map.put("PhoneVersion", phoneVersion + "");
        map.put("PhoneGoogleSDK", phoneGoogleSDK + "");
        VPLogger.i("phoneModel=" + phoneModel + ",phoneVersion=" + phoneVersion + ",phoneGoogleSDK=" + phoneGoogleSDK);
        return map;
    }

    private Map<String, String> getDeviceInfo(PwdData pwdData, String mac) {
        VPLogger.i("pwdData=" + pwdData.toString());
        Map<String, String> map = new HashMap();
        map.put("DeviceNumber", pwdData.getDeviceNumber() + "");
        map.put("DeviceTestVersion", pwdData.getDeviceTestVersion());
        map.put("Mac", mac);
        return map;
    }
}
