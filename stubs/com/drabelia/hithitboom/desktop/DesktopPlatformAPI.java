package com.drabelia.hithitboom.desktop;

import com.badlogic.gdx.Gdx;
import com.drabelia.framework.PlatformAPI;

/**
 * Stand-in for what the phone gives the game (the store's rating page, messaging, social sharing,
 * the browser), which this machine lacks: each call only logs what it was asked.
 */
public class DesktopPlatformAPI implements PlatformAPI
{
    @Override
    public void rateInStore() {
        Gdx.app.log("Drabelia", "PlatformAPI: rateInStore()");
    }

    @Override
    public void sendMmsMessage(String mediaUrl, String message) {
        Gdx.app.log("Drabelia", "PlatformAPI: sendMmsMessage(" + mediaUrl + ", " + message + ")");
    }

    @Override
    public void shareSocialText(String subject, String text) {
        Gdx.app.log("Drabelia", "PlatformAPI: shareSocialText(" + subject + ", " + text + ")");
    }

    @Override
    public void openWebPage(String url) {
        Gdx.app.log("Drabelia", "PlatformAPI: openWebPage(" + url + ")");
    }
}
