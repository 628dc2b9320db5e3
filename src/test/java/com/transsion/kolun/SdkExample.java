package com.transsion.kolun;

import com.google.gson.Gson;
import com.transsion.kolun.aidatacenter.collect.collector.UsageEventsCollector;
import com.transsion.kolun.aidatacenter.collect.parser.CommonDataParser;
import com.transsion.kolun.aidatacenter.collect.provider.ProviderManager;
import com.transsion.kolun.aidatacenter.common.DCContext;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.exported.data.DataConverter;
import com.transsion.kolun.aidatacenter.exported.data.ScreenStateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: does the host's part under Robolectric and prints what each call
 * returned. Run with {@code mvn -q test -Dtest=SdkExample}; surefire leaves it out otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    private static void print(String what, Object result) {
        System.out.println(what + " -> " + result);
    }

    @Test
    public void eventBus() {
        print("todo", null);
    }

    @Test
    public void dataCenterCollect() {
        DCContext.getInstance().init(RuntimeEnvironment.getApplication());
        CommonData record = CommonDataParser.getInstance().getParser("screen_state")
                .parseType("screen_state", "{\"isScreenOn\":true}", "example");
        String json = new Gson().toJson(record);
        print("parseType(screen_state)", json);
        print("005 ScreenStateData.isScreenOn", DataConverter.getInstance().covert(json, ScreenStateData.class).isScreenOn());
        print("UsageEventsCollector.doCollect(0,now)",
                new UsageEventsCollector().doCollect("0," + System.currentTimeMillis()).getData());
        print("ProviderManager.getProvider(icon)", ProviderManager.getInstance().getProvider("icon"));
    }
}
