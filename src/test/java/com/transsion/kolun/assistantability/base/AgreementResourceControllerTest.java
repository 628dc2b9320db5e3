/*
 * Registers components in the shadow package manager under the Kolun action and category, and
 * supplies SUPPORT_KOLUN meta-data that points at a string array resource. It then checks three
 * things. ManifestUtils finds the declared items for each component kind.
 * AgreementResourceController loads light and dark bitmaps for an ability name and clears them on
 * destroy. ResourceUtils resolves resource names and picture uris.
 */
package com.transsion.kolun.assistantability.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.transsion.kolun.assistantability.utils.ManifestUtils;
import com.transsion.kolun.assistantability.utils.ResourceUtils;
import com.transsion.kolun.cardtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/**
 * ManifestUtils, AgreementResourceController and ResourceUtils against the Kolun picture app
 * stand-in: the stubs/ resources of this package, its component installed here.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementResourceControllerTest {
    /**
     * The single entry that the meta-data array is expected to list for each component.
     */
    private static final String ITEM = AssistantAbilityConst.SUPPORT_INSTRUCTIONS_FOR_PICTURE_RESOURCE;

    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    /**
     * The class name is built from the type's simple name, so each kind gets its own component.
     * The IfNotPresent calls keep repeated installs from adding duplicates.
     */
    private ComponentName install(Class<?> type) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName(app, "com.transsion.kolun.stub.KolunPictures" + type.getSimpleName());
        IntentFilter filter = new IntentFilter(ManifestUtils.TRANSSION_INTENT_ACTION_KOLUN);
        filter.addCategory(ManifestUtils.TRANSSION_CATEGORY_KOLUN);
        if (type == Service.class) {
            pm.addServiceIfNotPresent(cn);
            pm.addIntentFilterForService(cn, filter);
        } else if (type == BroadcastReceiver.class) {
            pm.addReceiverIfNotPresent(cn);
            pm.addIntentFilterForReceiver(cn, filter);
        } else {
            pm.addActivityIfNotPresent(cn);
            pm.addIntentFilterForActivity(cn, filter);
        }
        return cn;
    }

    private void declareSupportKolun() {
        // ManifestUtils reads this meta-data as the id of an array resource, not as the array
        // itself.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putInt(ManifestUtils.SUPPORT_KOLUN, R.array.kolun_stub_support_kolun);
    }

    @Test
    public void supportKolunFindsActivityServiceAndReceiver() {
        declareSupportKolun();
        for (Class<?> type : Arrays.asList(Activity.class, Service.class, BroadcastReceiver.class)) {
            ComponentName cn = install(type);
            Map<ComponentName, String[]> found = ManifestUtils.getSupportKolun(app, type);
            // The type name is the failure message. Exactly one component is found per kind even
            // though earlier loop passes installed the other kinds, so lookup is filtered by
            // component kind.
            assertEquals(type.getName(), 1, found.size());
            assertArrayEquals(new String[]{ITEM}, found.get(cn));
        }
    }

    @Test
    public void supportKolunWithoutComponentOrMetaData() {
        // With no matching component, the result is null. With a component but no meta-data, it is
        // an empty map, so callers have to handle both cases.
        assertNull(ManifestUtils.getSupportKolun(app, Activity.class));
        install(Activity.class);
        assertTrue(ManifestUtils.getSupportKolun(app, Activity.class).isEmpty());
    }

    @Test
    public void requestIconsLoadsLightAndDarkPictures() {
        declareSupportKolun();
        install(BroadcastReceiver.class);
        // A one-element array lets the lambda count the ready callbacks.
        int[] ready = {0};
        AgreementResourceController controller = new AgreementResourceController(app, () -> ready[0]++);
        // "clock" has no pictures, so nothing is stored. Because the count ends at 1, this request
        // did not fire the callback.
        controller.requestIcons(BroadcastReceiver.class, ITEM, "clock");
        assertNull(controller.getAgreementResource("clock"));
        controller.requestIcons(BroadcastReceiver.class, ITEM, "weather");
        assertEquals(1, ready[0]);

        AgreementResourceController.AgreementResource resource = controller.getAgreementResource("weather");
        Map<String, Bitmap> light = resource.getResourceMap(false);
        Map<String, Bitmap> dark = resource.getResourceMap(true);
        assertEquals(new HashSet<>(Arrays.asList("sunny", "rainy")), light.keySet());
        assertEquals(light.keySet(), dark.keySet());
        // One pixel is enough to tell the light bitmap from the dark one for the same name.
        assertEquals(0xFFFFC107, light.get("sunny").getPixel(3, 3));
        assertEquals(0xFFE65100, dark.get("sunny").getPixel(3, 3));

        // onDestroy empties the same map objects that were handed out, so references held by
        // callers become empty as well.
        controller.onDestroy();
        assertTrue(light.isEmpty() && dark.isEmpty());
        assertNull(controller.getAgreementResource("weather"));
    }

    @Test
    public void resourceUtilsResolvesNamesToIdsAndBitmaps() {
        assertEquals(R.drawable.kolun_stub_sunny, ResourceUtils.getDrawableIdByName(app, "kolun_stub_sunny"));
        assertEquals(R.mipmap.kolun_stub_sunny_dark, ResourceUtils.getMipmapIdByName(app, "kolun_stub_sunny_dark"));
        assertEquals(R.array.kolun_stub_support_kolun, ResourceUtils.getResourceByName(app, "kolun_stub_support_kolun", "array"));
        // A name that exists only as another resource type resolves to 0 as a layout.
        assertEquals(0, ResourceUtils.getLayoutIdByName(app, "kolun_stub_sunny"));

        // A single "@mipmap/" uri is resolved inside the given package.
        assertEquals(0xFF0D47A1, ResourceUtils.getBitmapFromPackage(app, "@mipmap/kolun_stub_rainy_dark", pkg).getPixel(0, 0));
        // In the list form, only resolvable uris appear as keys. The missing drawable and the web
        // address are left out rather than mapped to null.
        Map<String, Bitmap> byUri = ResourceUtils.getBitmapFromPackage(app,
                Arrays.asList("@drawable/kolun_stub_rainy", "@drawable/missing", "https://example.org/a.png"), pkg);
        assertEquals(new HashSet<>(Arrays.asList("@drawable/kolun_stub_rainy")), byUri.keySet());
        // An uninstalled package falls back to the caller's own resources.
        assertEquals(app, ResourceUtils.getContextForResources(app, "com.example.absent"));
        // The single-uri form returns null for a resource that does not exist.
        assertNull(ResourceUtils.getBitmapFromPackage(app, "@drawable/missing", pkg));
    }
}
