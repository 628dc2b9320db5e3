/*
 * Checks three pieces of the card template utilities under Robolectric. TargetUrlUtils rewrites
 * web and deep-link addresses onto a fixed host and path. ActionUtils opens a web page whether or
 * not the address has a scheme. ServiceHelper holds card actions sent before its bound service
 * connects. The last test clears the ServiceHelper singleton first and routes the bind intent to
 * an in-process Messenger, so the order of messages reaching its handler can be recorded.
 */
package com.transsion.kolun.cardtemplate.bean.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.transsion.kolun.cardtemplate.utils.ActionUtils;
import com.transsion.kolun.cardtemplate.utils.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TargetUrlUtilsTest {

    @Test
    public void redirectsKeepOnlyThePathUnderTheAssistantHost() {
        // Whether the address has https, http or no scheme at all, only the path after the host is
        // kept and placed under the fixed http prefix.
        assertEquals("http://vendor.example/cardtemplate/news/1", TargetUrlUtils.redirectWebUrL("https://example.com/news/1"));
        assertEquals("http://vendor.example/cardtemplate/news/1", TargetUrlUtils.redirectWebUrL("http://example.com/news/1"));
        assertEquals("http://vendor.example/cardtemplate/a", TargetUrlUtils.redirectWebUrL("example.com/a"));
        // Deep links follow the same rule with the app scheme, whether the input carries its own
        // dld scheme or none.
        assertEquals("app://vendor.example/cardtemplate/deepLink", TargetUrlUtils.redirectDeeplinkUri("dld://example.com/deepLink"));
        assertEquals("app://vendor.example/cardtemplate/b", TargetUrlUtils.redirectDeeplinkUri("example.com/b"));
        // An error type is appended to the apperror prefix as it stands, not taken from a URL.
        assertEquals("apperror://vendor.example/cardtemplate/" + TargetUrlUtils.ERROR_TYPE_APP_VERSION_INVALID,
                TargetUrlUtils.getDeeplinkErrorUri(TargetUrlUtils.ERROR_TYPE_APP_VERSION_INVALID));
    }

    @Test
    public void webPagesOpenWithTheirOwnSchemeOrHttps() {
        // setup() takes the activity through create, start and resume, so the activities it starts
        // are recorded by its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (String url : new String[]{"http://example.com/a", "https://example.com/a", "example.com/a"}) {
            ActionUtils.startWebActivity(host, url);
            assertEquals(url.contains("://") ? url : "https://" + url, shadowOf(host).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void cardActionsSentBeforeTheServiceConnectsAllArrive() {
        Application app = RuntimeEnvironment.getApplication();
        // ServiceHelper is a process singleton. Clearing sInstance gives this test a helper with
        // no connection and nothing queued from another test.
        ReflectionHelpers.setStaticField(ServiceHelper.class, "sInstance", null);
        List<Integer> received = new ArrayList<>();
        // The handler runs on the main looper, so nothing is recorded until that looper is idled
        // below. Only each message's what code is kept.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), message -> received.add(message.what)));
        // A bind with this action and package is answered with the Messenger's binder, so the
        // messages the helper sends land in the handler above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("transsion.kolun.assistant.LOCAL_CARD_SERVICE").setPackage("com.transsion.kolun.assistant"),
                new ComponentName("com.transsion.kolun.assistant", "LocalCardService"), service.getBinder());
        // Both sends happen before any connection exists and still return true. The assertion
        // below shows they are delivered later, in the order sent.
        assertTrue(ActionUtils.transferCardAction(app, ServiceHelper.MSG_CONTENT_CLICK, new Bundle()));
        assertTrue(ActionUtils.transferCardAction(app, ServiceHelper.MSG_CONTENT_CLICK + 2, new Bundle()));
        // Idling runs the pending connection callback and then delivers the held actions, followed
        // by the reply-messenger messages.
        shadowOf(Looper.getMainLooper()).idle();
        // the actions, then the message that hands the service its reply messenger (Robolectric
        // connects once for each bind call)
        assertEquals(List.of(ServiceHelper.MSG_CONTENT_CLICK, ServiceHelper.MSG_CONTENT_CLICK + 2, 0, 0), received);
    }
}
