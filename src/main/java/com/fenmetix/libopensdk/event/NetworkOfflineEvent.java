package com.fenmetix.libopensdk.event;

/**
 * 断网
 */
public class NetworkOfflineEvent extends OpenSDKEvent {
}
