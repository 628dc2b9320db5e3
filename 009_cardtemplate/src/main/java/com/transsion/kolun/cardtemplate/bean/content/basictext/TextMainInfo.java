/*
 * Main info with only content and text color; unlike the digital variant, its constructor sets no
 * unit.
 */
package com.transsion.kolun.cardtemplate.bean.content.basictext;

public class TextMainInfo extends MainInfo {
    public TextMainInfo() { }

    public TextMainInfo(String content, int textColor) {
        super(content, textColor);
    }
}
