/*
 * Main info with a unit: the constructor sets content and color through the parent, then the unit
 * through setUnit.
 */
package com.transsion.kolun.cardtemplate.bean.content.basictext;

public class DigitalMainInfo extends MainInfo {
    public DigitalMainInfo() { }

    public DigitalMainInfo(String content, int textColor, String unit) {
        super(content, textColor);
        setUnit(unit);
    }
}
