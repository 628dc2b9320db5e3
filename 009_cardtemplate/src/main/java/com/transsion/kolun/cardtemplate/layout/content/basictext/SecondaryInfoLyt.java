/*
 * Describes the secondary text region of a basic text card: a hide flag and the number of text
 * lines. The no-arg constructor gives a visible region with lines at 0, and setLines accepts any
 * int without checking.
 */
package com.transsion.kolun.cardtemplate.layout.content.basictext;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"invisible", "lines"})
public class SecondaryInfoLyt {

    /**该区域是否不可见*/
    private boolean invisible;
    /**文字显示行数*/
    private int lines;

    public SecondaryInfoLyt(boolean invisible, int lines) {
        this.invisible = invisible;
        this.lines = lines;
    }

    public SecondaryInfoLyt() {
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }
}
