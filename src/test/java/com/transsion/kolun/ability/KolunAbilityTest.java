/*
 * Tests two pieces of build and ability plumbing. The first is that the cached KolunAbility
 * singleton is cleared before each test, and hands out only known ability names, and only once the
 * platform provider exists. The second is that the debug flag and SystemPropertiesProxy.getInt
 * follow system properties, falling back to the default when a value is missing or not an integer.
 */
package com.transsion.kolun.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.transsion.kolun.Kolun;
import com.transsion.kolun.KolunBuild;
import com.transsion.kolun.platform.KolunPlatformProvider;
import com.transsion.kolun.util.AndroidHiddenApi.SystemPropertiesProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class KolunAbilityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void forgetSingleton() throws Exception {
        // Static state can outlive a single test, so the cached instance is reset by reflection.
        // Each test then starts as if KolunAbility were used for the first time.
        Field f = KolunAbility.class.getDeclaredField("sKolunAbility");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void getHandsOutKnownAbilitiesOnly() {
        // At this point no platform provider is registered, and "schedule" yields null.
        assertNull(KolunAbility.get(ctx, "schedule"));
        Robolectric.setupContentProvider(KolunPlatformProvider.class, Kolun.AUTHORITY);
        // the instance without a platform is rebuilt once the platform is there
        assertNotNull(KolunAbility.get(ctx, "schedule"));
        // Even with the platform present, a name it does not know yields null.
        assertNull(KolunAbility.get(ctx, "teleport"));
    }

    @Test
    public void buildFlagsComeFromSystemProperties() {
        // The expected flag is true if either property is 1.
        assertEquals(SystemPropertiesProxy.getInt("ro.debuggable", 0) == 1
                        || SystemPropertiesProxy.getInt("persist.sys.kolun.debug", 0) == 1,
                KolunBuild.IS_DEBUGGABLE);
        ShadowSystemProperties.override("persist.sys.kolun.debug", "1");
        assertEquals(1, SystemPropertiesProxy.getInt("persist.sys.kolun.debug", 0));
        // "on" is not an integer, so getInt returns the default given, 7, instead of throwing.
        ShadowSystemProperties.override("persist.sys.kolun.debug", "on");
        assertEquals(7, SystemPropertiesProxy.getInt("persist.sys.kolun.debug", 7));
        // A property that was never set also gives back the default.
        assertEquals(7, SystemPropertiesProxy.getInt("persist.sys.kolun.unset", 7));
    }
}
