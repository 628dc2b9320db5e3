package com.transsion.kolun.aidatacenter.collect.provider;

/**
 * Provider of icons, registered in ProviderManager; nothing calls a member of it yet.
 */
public class IconProvider implements Provider {
}
