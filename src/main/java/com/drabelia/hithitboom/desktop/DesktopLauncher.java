package com.drabelia.hithitboom.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.drabelia.hithitboom.MainGame;

/**
 * Starts the game in a 480x800 desktop window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		final MainGame game = new MainGame(new DesktopPlatformAPI());
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Hit Hit Boom");
		config.setWindowedMode(480, 800);
		// A phone pauses the game when the app loses focus; so does the window.
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void focusLost() {
				game.pause();
			}
		});
		new Lwjgl3Application(game, config);
	}
}
