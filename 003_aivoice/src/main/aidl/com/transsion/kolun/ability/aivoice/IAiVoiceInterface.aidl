package com.transsion.kolun.ability.aivoice;

import android.content.Intent;
import com.transsion.kolun.ability.aivoice.IAiVoiceListener;

interface IAiVoiceInterface {
    String getReply(String request);
    String getLocationInfo(String token, double lng, double lat);
    String[] getSupportedCommands();
    void sendRecognitionResult(String keywords, in List<String> disambiguation, String context, long milestone);
    void setKeywords(String cmd, in String[] dataArray);
    void cancelTask(String flag);
    void registerListener(String tag, IAiVoiceListener listener);
    void setEnabled(String tag, boolean check);
    boolean isSupported(String tag);
    String[] getHistory();
    Intent getIntent(String action, String data);
}
