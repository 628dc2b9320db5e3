/*
 * Hands out one cached Provider per type key, such as "icon" or "alarm", creating each lazily
 * through its no-argument constructor. Both tables are static, so every instance shares them, and
 * the constructor fills the key-to-class table.
 */
package com.transsion.kolun.aidatacenter.collect.provider;

import com.transsion.kolun.aidatacenter.common.DCContext;
import com.transsion.kolun.aidatacenter.common.util.DCLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ProviderManager {
    private static final String TAG = ProviderManager.class.getSimpleName();

    private static final Map<String, Class<? extends Provider>> collectorClzMap = new HashMap<>();
    private static final Map<String, Provider> collectorObjectMap = new HashMap<>();

    public ProviderManager() {
        collectorClzMap.put("icon", IconProvider.class);
        collectorClzMap.put("calendar", CalendarProvider.class);
        collectorClzMap.put("notepad", NotepadProvider.class);
        collectorClzMap.put("alarm", AlarmProvider.class);
    }

    private static volatile ProviderManager instance;

    /**
     * Double-checked locking: the volatile field makes a fully built manager visible to other
     * threads.
     */
    public static ProviderManager getInstance() {
        if (null == instance) {
            synchronized (ProviderManager.class) {
                if (null == instance) {
                    instance = new ProviderManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param providerType 数据类型，例如：icon provider
     */
    public synchronized <T extends Provider> T getProvider(String providerType) {
        // Initialization is checked before every lookup, cached ones included.
        DCContext.getInstance().checkInit();
        if (collectorObjectMap.containsKey(providerType)) {
            // Unchecked cast, so a mismatched T fails at the caller's assignment rather than here.
            return (T) collectorObjectMap.get(providerType);
        }

        try {
            Class<? extends Provider> providerClass = collectorClzMap.get(providerType);
            // An unknown key gives a null class, so this throws and the method returns null.
            // Failures are not cached, so later calls retry.
            Constructor<? extends Provider> constructor = providerClass.getDeclaredConstructor();
            // Lets a private constructor be used.
            constructor.setAccessible(true);
            T provider = (T) constructor.newInstance();
            collectorObjectMap.put(providerType, provider);
            return provider;
        } catch (Throwable e) {
            DCLog.e(TAG, "make fail:" + providerType + "," + e.getMessage(), e);
        }
        return null;
    }


}
