// Stand-in for Getui's GTNotificationMessage (Getui is not served; the stand-in shows no notifications of its own).
package com.igexin.sdk.message;

/**
 * Empty in this stub, unlike Getui's, which carries the notification's title and content.
 */
public class GTNotificationMessage {
}
