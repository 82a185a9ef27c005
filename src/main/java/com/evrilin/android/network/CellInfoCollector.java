/*
 * Reads the serving cell and neighbouring cells from TelephonyManager into static fields that
 * other code reads after collect runs. collect writes lac and cid from the GSM cell location,
 * networkType from the telephony network type, mcc and mnc from the operator code, and
 * neighboringCells as maps built by NeighboringCell.toMap. lac, cid, mcc, mnc and neighboringCells
 * are overwritten only when their source yields a value, so earlier results persist across calls.
 * Exceptions are logged and leave the fields not yet reached unchanged.
 */
package com.evrilin.android.network;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 收集当前连接的基站信息
 *
 */
public class CellInfoCollector {
    public static int lac;//位置区码，通过gsm获取
    public static int cid;//基站id，通过gsm获取
    public static String mcc;//移动国家代码（中国的为460）
    public static String mnc;//移动网络号码（中国移动为00，中国联通为01）
    public static String networkType;

    /**
     * Replaced by a new list only when at least one neighbour was read; otherwise the previous
     * list, or null, stays.
     */
    public static ArrayList<LinkedHashMap<String, Object>> neighboringCells;

    public static void collect(Context context) {
        // A null context only logs a message and changes no field.
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                ArrayList<LinkedHashMap<String, Object>> tempCells = new ArrayList<>();

                // The result is cast to GsmCellLocation; any exception from here on, including
                // from this cast, skips every later step of this call.
                GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation(); // 获取基站信息
                if (null != gsmCellLocation) {
                    lac = gsmCellLocation.getLac();
                    cid = gsmCellLocation.getCid();
                }

                networkType = NetworkUtils.getNetworkTypeName(tm.getNetworkType());

                String operator = tm.getNetworkOperator();
                if (!TextUtils.isEmpty(operator)) {
                    // The operator string is split after its third character: for example, "31026"
                    // gives mcc "310" and mnc "26". A non-empty string shorter than three
                    // characters throws and is logged.
                    mcc = operator.substring(0, 3);
                    mnc = operator.substring(3);
                }

                List<NeighboringCellInfo> cellinfos = tm.getNeighboringCellInfo();
                if (null != cellinfos && !cellinfos.isEmpty()) {
                    for (NeighboringCellInfo cellinfo : cellinfos) {
                        NeighboringCell neighboringCell = new NeighboringCell();
                        neighboringCell.cellId = cellinfo.getCid();
                        neighboringCell.lac = cellinfo.getLac();
                        neighboringCell.signalLevel = cellinfo.getRssi();
                        neighboringCell.netType = NetworkUtils.getNetworkTypeName(cellinfo.getNetworkType());
                        tempCells.add(neighboringCell.toMap());
                    }
                    if (!tempCells.isEmpty()) {
                        // A fresh list is assigned rather than the old one being mutated, so
                        // readers holding the previous reference never see it change.
                        neighboringCells = new ArrayList<>();
                        neighboringCells.addAll(tempCells);
                    }
                }
            } catch (Exception e) {
                LogUtils.logThrowable(CellInfoCollector.class, e);
            }
        } else {
            LogUtils.logInfo(CellInfoCollector.class, "please set context first");
        }
    }

    /**
     * 邻近基站信息
     */
    public static class NeighboringCell {
        String netType;//网络类型
        int lac;//位置区码
        int cellId;//基站id
        int signalLevel;//信号强度

        public LinkedHashMap<String, Object> toMap() {
            // Keys keep insertion order: net_type, lac, cell_id, sign_level. signalLevel holds the
            // neighbour's RSSI.
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("net_type", netType);
            map.put("lac", lac);
            map.put("cell_id", cellId);
            map.put("sign_level", signalLevel);
            return map;
        }
    }
}
