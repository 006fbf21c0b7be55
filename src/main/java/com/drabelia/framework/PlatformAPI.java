/*
 * Platform actions the shared code can request: store rating, MMS, social sharing, web pages.
 */
package com.drabelia.framework;

public interface PlatformAPI
{
    void rateInStore();
    void sendMmsMessage(String mediaUrl, String message);
    void shareSocialText(String subject, String text);
    void openWebPage(String url);
}
