package com.fenmetix.libopensdk.api;

/**
 * Reads the answer to binding an email to the current account: the bound account becomes the
 * session, as with any login.
 */
public class BindHandler extends UserHandler {
}
