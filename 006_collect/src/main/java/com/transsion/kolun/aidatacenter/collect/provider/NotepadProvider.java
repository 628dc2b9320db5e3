package com.transsion.kolun.aidatacenter.collect.provider;

/**
 * Provider of notepad notes, registered in ProviderManager; nothing calls a member of it yet.
 */
public class NotepadProvider implements Provider {
}
