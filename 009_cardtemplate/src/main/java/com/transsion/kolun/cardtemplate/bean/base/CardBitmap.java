/*
 * Describes an image by a resource type from the CardTemplateId RES_TYPE group and a URI, with an
 * optional separate URI for dark mode.
 */
package com.transsion.kolun.cardtemplate.bean.base;

public class CardBitmap {
    @CardTemplateId.ResType
    private int type;
    private String uri;
    private String darkUri;

    /**
     * darkUri stays null with this constructor.
     */
    public CardBitmap(@CardTemplateId.ResType int type, String uri) {
        this.type = type;
        this.uri = uri;
    }

    public CardBitmap(int type, String uri, String darkUri) {
        this.type = type;
        this.uri = uri;
        this.darkUri = darkUri;
    }

    public CardBitmap() {
    }

    @CardTemplateId.ResType
    public int getType() {
        return type;
    }

    /**
     * Unlike the getter, the setter carries no ResType annotation, so any int is stored.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDarkUri() {
        return darkUri;
    }

    public void setDarkUri(String darkUri) {
        this.darkUri = darkUri;
    }
    
}
