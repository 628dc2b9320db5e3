/*
 * Builds a SimInfoBean from three positional arguments and writes it as JSON, via Gson, into a
 * "sim" CommonData record. parse casts args[0] to Integer, args[1] to String and args[2] to a List
 * of CellInfo, so a caller passing them in another order or type gets a ClassCastException. Each
 * cell goes through toBean in list order, so cellList keeps the caller's order. toBean fills
 * registration and the short operator name for every cell, but the radio-specific ids only for
 * LTE, NR, WCDMA and GSM identities.
 */
package com.transsion.kolun.aidatacenter.collect.parser;

import android.telephony.CellIdentity;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;

import com.google.gson.Gson;
import com.transsion.kolun.aidatacenter.collect.bean.SimInfoBean;
import com.transsion.kolun.aidatacenter.common.data.CommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes SIM state, operator and cells, given as (int simState, String operator,
 * List&lt;CellInfo&gt; cells), as a "sim" record.
 */
public class SimInfoParser extends BaseParser {

    @Override
    public CommonData parse(Object... args) {
        SimInfoBean bean = new SimInfoBean();
        bean.setSimState((Integer) args[0]);
        bean.setOperator((String) args[1]);
        List<SimInfoBean.CellInfoBean> cellList = new ArrayList<>();
        // An empty cell list gives an empty cellList, written as [] rather than left out.
        for (CellInfo cellInfo : (List<CellInfo>) args[2]) {
            cellList.add(toBean(cellInfo));
        }
        bean.setCellList(cellList);
        return CommonData.Builder.create("sim").setData(new Gson().toJson(bean)).build();
    }

    private SimInfoBean.CellInfoBean toBean(CellInfo cellInfo) {
        SimInfoBean.CellInfoBean bean = new SimInfoBean.CellInfoBean();
        CellIdentity identity = cellInfo.getCellIdentity();
        // 1 when the device is registered on this cell (the serving cell), 0 for a neighbour cell.
        bean.setReg_state(cellInfo.isRegistered() ? 1 : 0);
        CharSequence alphaShort = identity.getOperatorAlphaShort();
        // The name is copied into a String, and null is kept when the cell reports no operator
        // name.
        bean.setAlphaShort(alphaShort == null ? null : alphaShort.toString());
        // dec names the radio of the cell
        if (identity instanceof CellIdentityLte) {
            CellIdentityLte lte = (CellIdentityLte) identity;
            bean.setDec("lte");
            // LTE has no LAC, so the lac field takes the tracking area code and cid takes the cell
            // identity.
            bean.setCid(lte.getCi());
            bean.setLac(lte.getTac());
            bean.setPci(lte.getPci());
            bean.setMcc(lte.getMccString());
            bean.setMnc(lte.getMncString());
        } else if (identity instanceof CellIdentityNr) {
            CellIdentityNr nr = (CellIdentityNr) identity;
            bean.setDec("nr");
            // NR also fills lac with its tracking area code; the cell id is the NR cell identity.
            bean.setCid(nr.getNci());
            bean.setLac(nr.getTac());
            bean.setPci(nr.getPci());
            bean.setMcc(nr.getMccString());
            bean.setMnc(nr.getMncString());
        } else if (identity instanceof CellIdentityWcdma) {
            CellIdentityWcdma wcdma = (CellIdentityWcdma) identity;
            bean.setDec("wcdma");
            bean.setCid(wcdma.getCid());
            bean.setLac(wcdma.getLac());
            // WCDMA has no PCI, so the primary scrambling code fills the pci field.
            bean.setPci(wcdma.getPsc());
            bean.setMcc(wcdma.getMccString());
            bean.setMnc(wcdma.getMncString());
        } else if (identity instanceof CellIdentityGsm) {
            CellIdentityGsm gsm = (CellIdentityGsm) identity;
            bean.setDec("gsm");
            bean.setCid(gsm.getCid());
            bean.setLac(gsm.getLac());
            // GSM fills pci with the base station identity code.
            bean.setPci(gsm.getBsic());
            bean.setMcc(gsm.getMccString());
            bean.setMnc(gsm.getMncString());
        }
        // Any other identity type, such as CDMA, leaves dec, cid, lac, pci, mcc and mnc at the
        // bean's defaults.
        return bean;
    }
}
