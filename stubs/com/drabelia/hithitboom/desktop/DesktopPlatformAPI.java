package com.drabelia.hithitboom.desktop;

import com.badlogic.gdx.Gdx;
import com.drabelia.framework.PlatformAPI;

/**
 * Stand-in for what the phone gives the game (the store's rating page, messaging, social sharing,
 * the browser), which this machine lacks: each call prints what it was asked on standard output,
 * whatever the log level, and a web page is handed on to the desktop's browser.
 */
public class DesktopPlatformAPI implements PlatformAPI
{
    @Override
    public void rateInStore() {
        System.out.println("PlatformAPI: rateInStore()");
    }

    @Override
    public void sendMmsMessage(String mediaUrl, String message) {
        System.out.println("PlatformAPI: sendMmsMessage(" + mediaUrl + ", " + message + ")");
    }

    @Override
    public void shareSocialText(String subject, String text) {
        System.out.println("PlatformAPI: shareSocialText(" + subject + ", " + text + ")");
    }

    @Override
    public void openWebPage(String url) {
        System.out.println("PlatformAPI: openWebPage(" + url + ")");
        Gdx.net.openURI(url);
    }
}
