package com.transsion.kolun.aidatacenter.collect.provider;

/**
 * Provider of alarms, registered in ProviderManager; nothing calls a member of it yet.
 */
public class AlarmProvider implements Provider {
}
