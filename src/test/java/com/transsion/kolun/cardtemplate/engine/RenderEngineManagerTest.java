/*
 * Checks that RenderEngineManager maps each pack id from 1000 to 1003 to its engine class, builds
 * a new engine on every call, and returns null for ids outside that set, here -1 and 1004.
 */
package com.transsion.kolun.cardtemplate.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderEngineManagerTest {

    @Test
    public void eachPackIdGetsANewEngineOfItsKind() {
        Object[][] engines = {{1000, BasicTemplateEngine.class}, {1001, GroupImageIconEngine.class},
                {1002, GroupTextImageEngine.class}, {1003, ListTemplateEngine.class}};
        for (Object[] e : engines) {
            int packId = (int) e[0];
            assertEquals(e[1], RenderEngineManager.createRenderEngine(packId).getClass());
            // Two calls for the same id must give different objects, so engines are not cached.
            assertNotSame(RenderEngineManager.createRenderEngine(packId), RenderEngineManager.createRenderEngine(packId));
        }
        assertNull(RenderEngineManager.createRenderEngine(-1));
        assertNull(RenderEngineManager.createRenderEngine(1004));
    }
}
