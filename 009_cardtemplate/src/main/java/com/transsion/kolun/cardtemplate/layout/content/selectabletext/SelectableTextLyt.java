/*
 * Holds the layout options for a selectable-text content block: a line limit and a flag for hiding
 * the empty-state view. Both are plain fields read and written through accessors.
 */
package com.transsion.kolun.cardtemplate.layout.content.selectabletext;

import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;

@CardTemplateId.ContentId(70000)
public class SelectableTextLyt {

    /**
     * 最大行数
     */
    private int maxLines;

    /**
     * 隐藏EmptyStateView
     */
    private boolean isEmptyStateViewInvisible;

    /**
     * Leaves maxLines at 0 and the flag false until the setters run.
     */
    public SelectableTextLyt() {
    }

    public SelectableTextLyt(int maxLines, boolean isEmptyStateViewInvisible) {
        this.maxLines = maxLines;
        this.isEmptyStateViewInvisible = isEmptyStateViewInvisible;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public boolean isEmptyStateViewInvisible() {
        return isEmptyStateViewInvisible;
    }

    public void setEmptyStateViewInvisible(boolean emptyStateViewInvisible) {
        isEmptyStateViewInvisible = emptyStateViewInvisible;
    }
}
