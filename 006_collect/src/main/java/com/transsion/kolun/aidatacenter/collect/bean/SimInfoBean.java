/*
 * Describes SIM status as an int state, an operator name and a list of per-cell details; the
 * fields have setters but no getters.
 */
package com.transsion.kolun.aidatacenter.collect.bean;

import java.util.List;

public class SimInfoBean extends BaseBean{
  int simState;
  String operator;
  List<CellInfoBean> cellList;

  public void setSimState(int simState) {
    this.simState = simState;
  }

  public void setOperator(String operator) {
    this.operator = operator;
  }

  public void setCellList(List<CellInfoBean> cellList) {
    this.cellList = cellList;
  }

  /**
   * Per-cell record nested so one SimInfoBean can list several cells; mcc and mnc are strings,
   * while lac, pci and reg_state are ints and cid is a long.
   */
  public static class CellInfoBean{
    long cid;
    String alphaShort;
    int lac;
    String mcc;
    String mnc;
    String dec;
    int pci;
    int reg_state;

    public void setCid(long cid) {
      this.cid = cid;
    }

    public void setAlphaShort(String alphaShort) {
      this.alphaShort = alphaShort;
    }

    public void setLac(int lac) {
      this.lac = lac;
    }

    public void setMcc(String mcc) {
      this.mcc = mcc;
    }

    public void setMnc(String mnc) {
      this.mnc = mnc;
    }

    public void setPci(int pci) {
      this.pci = pci;
    }

    public void setDec(String dec) {
      this.dec = dec;
    }

    public void setReg_state(int reg_state) {
      this.reg_state = reg_state;
    }
  }
}
