/*
 * Each frame shows the splash image and a spinning progress wheel, then runs the base screen's
 * fade handling. openMainMenu fades into a new PlayScreen, and the back key exits the app.
 */
package com.drabelia.hithitboom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.framework.AnimatedTexture;
import com.drabelia.framework.BaseScreen;

/**
 * Splash screen with progress wheel
 */
public class SplashScreen extends BaseScreen {
	AnimatedTexture progressIndicator;

	public SplashScreen(MainGame gam) {
		super(gam, false);

		progressIndicator = new AnimatedTexture( true, game.assetManager.get("textures/progress.png", Texture.class), new Vector2(64.0f, 64.0f), 0, 1.0f, 1, 1 );
	}

	@Override
	public void render(float delta) { 
		super.render(delta);

		batch.draw(game.assetManager.get("textures/splash.png", Texture.class), 90, 320 );
		progressIndicator.updateFrame(delta);
		// Turning by 2π × delta / 4 each frame gives one full turn every four seconds.
		progressIndicator.setRotation(progressIndicator.getRotation() - MathUtils.PI2 * delta / 4.0f);
		progressIndicator.drawFrame(batch, 240, 240, Color.WHITE);

		batch.end();

		handleFade();		
	}

	public void openMainMenu() {
		fadeInto( new PlayScreen( game, 1 ) );
	}

	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Keys.BACK) { 
			Gdx.app.exit();
		}
		// Back exits the app, but the key is still passed on to the base handler.
		return super.keyDown(keycode);
	}
}
