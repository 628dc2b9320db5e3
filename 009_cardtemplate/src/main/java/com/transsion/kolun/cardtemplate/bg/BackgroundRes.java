package com.transsion.kolun.cardtemplate.bg;

import java.util.List;

/**
 * Backgrounds of a card, one entry for each client module (host package) that shows it.
 */
public class BackgroundRes {
    private List<ClientModuleRes> clientModuleResList;

    public BackgroundRes() {
    }

    public List<ClientModuleRes> getClientModuleResList() {
        return clientModuleResList;
    }

    public void setClientModuleResList(List<ClientModuleRes> clientModuleResList) {
        this.clientModuleResList = clientModuleResList;
    }
}
