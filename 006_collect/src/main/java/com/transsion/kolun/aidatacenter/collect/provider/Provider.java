package com.transsion.kolun.aidatacenter.collect.provider;

/**
 * A data source that ProviderManager builds by name. No member of a provider is called in the
 * program, so the type carries none.
 */
public interface Provider {
}
