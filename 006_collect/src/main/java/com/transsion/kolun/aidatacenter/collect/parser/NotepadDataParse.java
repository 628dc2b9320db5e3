package com.transsion.kolun.aidatacenter.collect.parser;

/**
 * Parser registered for "notepad"; it has no parsing of its own yet.
 */
public class NotepadDataParse extends BaseParser {
}
