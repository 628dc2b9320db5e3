package com.transsion.kolun.koluncard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.transsion.kolun.assistant.cardtemplate.service.CardTemplateService;
import com.transsion.kolun.assistant.widget.CardWidgetService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: puts the assistant app with its card widget service (the stubs/ stand-in) on the
 * Robolectric phone, installed under the given version name, so that KolunCardManager binds it and
 * isServiceAvailable finds it; and its card template service (also a stand-in), which KolunBridge
 * binds.
 */
public final class CardServiceHost {
    private CardServiceHost() {
    }

    public static CardWidgetService install(String versionName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = CardWidgetService.COMPONENT.getPackageName();
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(CardWidgetService.COMPONENT);
        CardWidgetService service = Robolectric.setupService(CardWidgetService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(CardWidgetService.COMPONENT, service.onBind(new Intent()));
        // The package receiver registers once per process; each test has a new application.
        ReflectionHelpers.setStaticField(PackageBroadcastReceiver.class, "isInit", false);
        ReflectionHelpers.setStaticField(PackageBroadcastReceiver.class, "receiver", null);
        return service;
    }

    public static CardTemplateService installTemplates() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(CardTemplateService.COMPONENT);
        CardTemplateService service = Robolectric.setupService(CardTemplateService.class);
        // bound by its own intent: the card widget service keeps the default binding
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(CardTemplateService.COMPONENT),
                CardTemplateService.COMPONENT, service.onBind(new Intent()));
        return service;
    }
}
