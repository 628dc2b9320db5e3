/*
 * Checks that ProviderManager builds providers by name, caches them, and returns null for a name
 * it does not know.
 */
package com.transsion.kolun.aidatacenter.collect.provider;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.transsion.kolun.aidatacenter.common.DCContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderManagerTest {

    @Test
    public void providersAreBuiltOnceByNameAndUnknownNamesGiveNull() {
        // The data-center context is initialised with the Robolectric application before any
        // provider is requested.
        DCContext.getInstance().init(RuntimeEnvironment.getApplication());
        ProviderManager manager = ProviderManager.getInstance();
        assertTrue(manager.getProvider("icon") instanceof IconProvider);
        assertTrue(manager.getProvider("calendar") instanceof CalendarProvider);
        assertTrue(manager.getProvider("notepad") instanceof NotepadProvider);
        // The explicit type witness chooses the generic return type; both lookups return the same
        // cached instance.
        assertSame(manager.<AlarmProvider>getProvider("alarm"), manager.getProvider("alarm"));
        // An unregistered name gives null instead of throwing.
        assertNull(manager.getProvider("weather"));
    }
}
