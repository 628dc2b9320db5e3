package com.transsion.kolun.aidatacenter.collect.provider;

/**
 * Provider of calendar events, registered in ProviderManager; nothing calls a member of it yet.
 */
public class CalendarProvider implements Provider {
}
