/*
 * Serializes a Bluetooth state bean into a "bluetooth" record. The JSON holds the state plus
 * arrays of bonded and discovered devices, and the result is logged.
 */
package com.transsion.kolun.aidatacenter.collect.parser;

import com.transsion.kolun.aidatacenter.collect.bean.BlueToothBean;
import com.transsion.kolun.aidatacenter.collect.bean.BlueToothDeviceBean;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.common.util.DCLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlueToothDataParser extends BaseParser {
    private static final String TAG = BlueToothDataParser.class.getSimpleName();
    /**
     * These are the JSON keys. The last four name the fields written for each device.
     */
    private static final String STATE = "state";
    private static final String BONDEDDEVICES = "bondedDevices";
    private static final String DISCOVEREDDEVICES = "discoveredDevices";
    private static final String NAME = "name";
    private static final String RSSI = "rssi";
    private static final String ADDRESS = "address";
    private static final String DEVICECLASS = "deviceClass";
    @Override
    public CommonData parse(Object... args) {
        // args[0] must be a BlueToothBean, and any other type throws ClassCastException.
        BlueToothBean blueToothBean = (BlueToothBean) args[0];
        return CommonData.Builder.create("bluetooth").setData(buildBluetoothData(blueToothBean)).build();

    }

    /**
     * Each device becomes an object with name, rssi, address and deviceClass. An array key is
     * written only when its list is non-null and non-empty, so readers must allow it to be absent.
     * For example, two bonded devices and no discovered ones give
     * {"state":..,"bondedDevices":[{..},{..}]} with no discoveredDevices key.
     */
    private String buildBluetoothData(BlueToothBean bean) {
        JSONObject result = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();
        try {
            result.put(STATE,bean.getState());

            List<BlueToothDeviceBean> list1 = bean.getBondedDevices();
            if (null != list1 && list1.size() > 0) {
                for (BlueToothDeviceBean deviceBean : list1) {
                    JSONObject object1 = new JSONObject();
                    object1.put(NAME,deviceBean.getName());
                    object1.put(RSSI,deviceBean.getRssi());
                    object1.put(ADDRESS,deviceBean.getAddress());
                    object1.put(DEVICECLASS,deviceBean.getDeviceClass());
                    jsonArray1.put(object1);
                }
                result.put(BONDEDDEVICES,jsonArray1);
            }

            List<BlueToothDeviceBean> list2 = bean.getDiscoveredDevices();
            if (null != list2 && list2.size() > 0) {
                for (BlueToothDeviceBean deviceBean : list2) {
                    JSONObject object1 = new JSONObject();
                    object1.put(NAME,deviceBean.getName());
                    object1.put(RSSI,deviceBean.getRssi());
                    object1.put(ADDRESS,deviceBean.getAddress());
                    object1.put(DEVICECLASS,deviceBean.getDeviceClass());
                    jsonArray2.put(object1);
                }
                result.put(DISCOVEREDDEVICES,jsonArray2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DCLog.i(TAG, result.toString());
        return result.toString();
    }
}
