package com.transsion.kolun.cardtemplate.engine;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Manager for {@link RenderEngine}
 */
public class RenderEngineManager {
  /**
   * Supported render engine map
   */
  private static final Map<Integer, Class<? extends RenderEngine>> sSupportedEngineMap;

  static {
    // Keys are the card's engine type codes. A code missing here makes createRenderEngine return
    // null.
    sSupportedEngineMap = new ArrayMap<>();
    sSupportedEngineMap.put(1000, BasicTemplateEngine.class);
    sSupportedEngineMap.put(1003, ListTemplateEngine.class);
    sSupportedEngineMap.put(1002, GroupTextImageEngine.class);
    sSupportedEngineMap.put(1001, GroupImageIconEngine.class);
  }

  /**
   * Create corresponding render engine instance
   *
   * @param engine engine type of card.
   * @return RenderEngine instance, null if not supported
   */
  public static RenderEngine createRenderEngine(@NonNull int engine) {
    // -1 returns null before the map is consulted.
    if (engine == -1) {
      return null;
    }
    Class<? extends RenderEngine> engineClass = sSupportedEngineMap.get(engine);
    if (engineClass == null) {
      return null;
    }

    // A new engine is built on every call through the public no-argument constructor. If it cannot
    // be built, null is returned and nothing is thrown.
    try {
      return engineClass.newInstance();
    } catch (InstantiationException | IllegalAccessException ignored) {
    }
    return null;
  }
}
