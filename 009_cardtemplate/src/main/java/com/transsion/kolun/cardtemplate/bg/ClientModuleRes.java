/*
 * Pairs a module name with two CardBgRes sets, one for the light theme and one for the dark theme.
 * Each set stays null until its setter is called.
 */
package com.transsion.kolun.cardtemplate.bg;

public class ClientModuleRes {

    private String moduleName;

    private CardBgRes lightRes;

    private CardBgRes darkRes;

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public CardBgRes getLightRes() {
        return lightRes;
    }

    public void setLightRes(CardBgRes lightRes) {
        this.lightRes = lightRes;
    }

    public CardBgRes getDarkRes() {
        return darkRes;
    }

    public void setDarkRes(CardBgRes darkRes) {
        this.darkRes = darkRes;
    }
}
