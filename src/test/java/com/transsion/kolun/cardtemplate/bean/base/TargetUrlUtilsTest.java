package com.transsion.kolun.cardtemplate.bean.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.transsion.kolun.cardtemplate.utils.ActionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TargetUrlUtilsTest {

    @Test
    public void redirectsKeepOnlyThePathUnderTheAssistantHost() {
        assertEquals("http://vendor.example/cardtemplate/news/1", TargetUrlUtils.redirectWebUrL("https://example.com/news/1"));
        assertEquals("http://vendor.example/cardtemplate/news/1", TargetUrlUtils.redirectWebUrL("http://example.com/news/1"));
        assertEquals("http://vendor.example/cardtemplate/a", TargetUrlUtils.redirectWebUrL("example.com/a"));
        assertEquals("app://vendor.example/cardtemplate/deepLink", TargetUrlUtils.redirectDeeplinkUri("dld://example.com/deepLink"));
        assertEquals("app://vendor.example/cardtemplate/b", TargetUrlUtils.redirectDeeplinkUri("example.com/b"));
        assertEquals("apperror://vendor.example/cardtemplate/" + TargetUrlUtils.ERROR_TYPE_APP_VERSION_INVALID,
                TargetUrlUtils.getDeeplinkErrorUri(TargetUrlUtils.ERROR_TYPE_APP_VERSION_INVALID));
    }

    @Test
    public void webPagesOpenWithTheirOwnSchemeOrHttps() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (String url : new String[]{"http://example.com/a", "https://example.com/a", "example.com/a"}) {
            ActionUtils.startWebActivity(host, url);
            assertEquals(url.contains("://") ? url : "https://" + url, shadowOf(host).getNextStartedActivity().getDataString());
        }
    }
}
