/*
 * Builds debug JSON for a card from a template id and a card id by dispatching to PackInfo builder
 * methods. The outer switch selects the template family and the inner switch selects the preset
 * for that card id, passing fixed code arrays, codes, counts or flags to the builder. Any pair of
 * template and card id not listed yields an empty string.
 */
package com.transsion.kolun.cardtemplate.debug;

/**
 * 调试接口提供构建pack数据
 */
public class DebugInfo {

    /**
     * The long cardId is narrowed to int both for matching the inner cases and as the id handed to
     * the builders, so callers must use ids that fit in an int to get the expected preset.
     */
    public static String getDebugInfo(int templateId,long cardId) {
        // Stays empty for every unmatched template or card id, so callers can tell that no preset
        // exists.
        String jsonData = "";
        switch (templateId) {
            case 10000://基础模板
                // Basic text cards 1 to 8 differ only in the code array passed; unlike the other
                // families, the template id is not passed to the builder.
                switch ((int)cardId) {
                    case 1:
                        jsonData = PackInfo.getBasicTextTemplate(((int)cardId), new int[]{2001, 2004, 2007, 2005});
                        break;
                    case 2:
                        jsonData = PackInfo.getBasicTextTemplate(((int)cardId), new int[]{2001, 2004, 2007, 2002, 2003, 2008});
                        break;
                    case 3:
                        jsonData = PackInfo.getBasicTextTemplate(((int)cardId), new int[]{2001, 2002, 2003, 2004});
                        break;
                    case 4:
                        jsonData = PackInfo.getBasicTextTemplate(((int)cardId), new int[]{2001, 2007});
                        break;
                    case 5:
                        jsonData = PackInfo.getBasicTextTemplate(((int)cardId), new int[]{2004, 2005, 2007});
                        break;
                    case 6:
                        jsonData = PackInfo.getBasicTextTemplate(((int)cardId), new int[]{2001});
                        break;
                    case 7:
                        jsonData = PackInfo.getBasicTextTemplate(((int)cardId), new int[]{2004, 2006});
                        break;
                    case 8:
                        jsonData = PackInfo.getBasicTextTemplate(((int)cardId), new int[]{2007});
                        break;
                }

                break;
            case 20000://图文布局模板
                // Cards 9 to 14 each get a single code; getDebugInfo(20000, 11) calls
                // getTextImageTemplate(20000, 11, 2012). The codes do not follow card order, so
                // cards 11 and 12 get 2012 and 2011.
                switch ((int)cardId) {
                    case 9:
                        jsonData = PackInfo.getTextImageTemplate(templateId, ((int)cardId), 2009);
                        break;
                    case 10:
                        jsonData = PackInfo.getTextImageTemplate(templateId, ((int)cardId), 2010);
                        break;
                    case 11:
                        jsonData = PackInfo.getTextImageTemplate(templateId, ((int)cardId), 2012);
                        break;
                    case 12:
                        jsonData = PackInfo.getTextImageTemplate(templateId, ((int)cardId), 2011);
                        break;
                    case 13:
                        jsonData = PackInfo.getTextImageTemplate(templateId, ((int)cardId), 2013);
                        break;
                    case 14:
                        jsonData = PackInfo.getTextImageTemplate(templateId, ((int)cardId), 2000);
                        break;
                }
                break;
            case 30000://多类型共存的混合布局
                // Mixed-type cards 24 to 28 follow the same single-code pattern with their own
                // codes.
                switch ((int)cardId) {
                    case 24:
                        jsonData = PackInfo.getMixTypeTemplate(templateId, ((int)cardId), 2014);
                        break;
                    case 25:
                        jsonData = PackInfo.getMixTypeTemplate(templateId, ((int)cardId), 2017);
                        break;
                    case 26:
                        jsonData = PackInfo.getMixTypeTemplate(templateId, ((int)cardId), 2015);
                        break;
                    case 27:
                        jsonData = PackInfo.getMixTypeTemplate(templateId, ((int)cardId), 2016);
                        break;
                    case 28:
                        jsonData = PackInfo.getMixTypeTemplate(templateId, ((int)cardId), 2000);
                        break;
                }
                break;
            case 40000://图片网格布局
                // Image grid cards 15 to 18 pass a count of 1 to 4 that rises with the card id, so
                // card 17 yields getImageGridTemplate(40000, 17, 3).
                switch ((int)cardId) {
                    case 15:
                        jsonData = PackInfo.getImageGridTemplate(templateId, ((int)cardId),1);
                        break;
                    case 16:
                        jsonData =  PackInfo.getImageGridTemplate(templateId, ((int)cardId),2);
                        break;
                    case 17:
                        jsonData =  PackInfo.getImageGridTemplate(templateId, ((int)cardId),3);
                        break;
                    case 18:
                        jsonData =  PackInfo.getImageGridTemplate(templateId, ((int)cardId),4);
                        break;
                }
                break;
            case 50000://图标网格布局
                // Icon grid cards 19 to 23 map to counts 1 to 5 in the same way.
                switch ((int)cardId) {
                    case 19:
                        jsonData =  PackInfo.getIconGridTemplate(templateId, ((int)cardId),1);
                        break;
                    case 20:
                        jsonData =  PackInfo.getIconGridTemplate(templateId, ((int)cardId),2);
                        break;
                    case 21:
                        jsonData =  PackInfo.getIconGridTemplate(templateId, ((int)cardId),3);
                        break;
                    case 22:
                        jsonData =  PackInfo.getIconGridTemplate(templateId, ((int)cardId),4);
                        break;
                    case 23:
                        jsonData =  PackInfo.getIconGridTemplate(templateId, ((int)cardId),5);
                        break;
                }
                break;
            case 60000://文本网格布局
                // Text grid cards 29 to 33 likewise map to counts 1 to 5.
                switch ((int)cardId) {
                    case 29:
                        jsonData = PackInfo.getTextGridTemplate(templateId, ((int)cardId),1);
                        break;
                    case 30:
                        jsonData =  PackInfo.getTextGridTemplate(templateId, ((int)cardId),2);
                        break;
                    case 31:
                        jsonData =  PackInfo.getTextGridTemplate(templateId, ((int)cardId),3);
                        break;
                    case 32:
                        jsonData =  PackInfo.getTextGridTemplate(templateId, ((int)cardId),4);
                        break;
                    case 33:
                        jsonData =  PackInfo.getTextGridTemplate(templateId, ((int)cardId),5);
                        break;
                }
                break;
            case 71003://选择文字列表
                // Both incoming ids are ignored here and the builder always gets template 70000
                // and card 41, so any cardId returns the same JSON.
                jsonData = PackInfo.getSelectableTextListTemplate(70000,41);
                break;
            case 1001://图片+标题+内容列表类型
                // Only card 34 is defined; any other card id with template 1001 gives an empty
                // string.
                switch ((int)cardId) {
                    case 34:
                        jsonData = PackInfo.getGroupImageIconTemplate(templateId, ((int)cardId));
                        break;
                }
                break;
            case 1002:
                // Cards 39 and 40 call the same builder and differ only in the boolean, false for
                // 39 and true for 40.
                switch ((int)cardId) {
                    case 39:
                        jsonData = PackInfo.getGroupTextImageGridTemplate(templateId, ((int)cardId),false);
                        break;
                    case 40:
                        jsonData = PackInfo.getGroupTextImageGridTemplate(templateId, ((int)cardId),true);
                        break;
                }
                break;
            case 11003://图文列表模板
                switch ((int)cardId) {
                    // The builder gets the fixed template id 10000, not the incoming 11003, with
                    // flags true and false.
                    case 38:
                        jsonData = PackInfo.getImageANDTextListTemplate(10000, ((int)cardId),true,false);
                        break;
                }
                break;
            case 21003://图文列表模板
                switch ((int)cardId) {
                    // Cards 35 and 36 both pass template 20000 and a first flag of false,
                    // differing only in the second flag.
                    case 35:
                        jsonData = PackInfo.getImageANDTextListTemplate(20000, ((int)cardId),false,false);
                        break;
                    case 36:
                        jsonData = PackInfo.getImageANDTextListTemplate(20000, ((int)cardId),false,true);
                        break;
                }
                break;
            case 31003://混合列表模板
                switch ((int)cardId) {
                    // As with the other list families, the builder gets the fixed 30000 instead of
                    // the incoming 31003.
                    case 37:
                        jsonData = PackInfo.getMixListTemplate(30000, ((int)cardId));
                        break;
                }
                break;
        }
        return jsonData;
    }
}
