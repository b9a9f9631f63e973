package com.zenvalix.recycling.data;

/**
 * An app pushed by the settings server (Share.parsePushApp): the name, package, market and url of
 * a PushInfo.
 */
public class PushApp extends PushInfo {
}
