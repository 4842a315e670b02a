package com.fenmetix.libopensdk.event;

/**
 * 入网
 */
public class NetworkOnlineEvent extends OpenSDKEvent {
}
