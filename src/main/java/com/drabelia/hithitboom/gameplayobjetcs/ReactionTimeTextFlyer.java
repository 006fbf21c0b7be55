/*
 * Green text that rises 100 pixels per second while its character spacing grows from 0.7 to 0.8
 * over fadeOutTime; the base component does the drawing.
 */
package com.drabelia.hithitboom.gameplayobjetcs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.BitmapTextComponent;
import com.drabelia.framework.MathHelper;

/** Shows tap time achieved on tap. Based on BitmapTextComponent **/
public class ReactionTimeTextFlyer extends BitmapTextComponent {
	public ReactionTimeTextFlyer(BaseScreen screen, String text, Vector2 pos) {
		super(screen, text, pos, true, screen.game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, new Color(0x90ee90ff), 1.0f);
	}

	@Override
	public void render(float delta, boolean update) {
		if( update ) {
			pos.y += 100.0f * delta; 
			// Halfway through fadeOutTime the spacing is 0.75; the capped ratio holds it at 0.8
			// afterwards.
			spacing = MathHelper.Lerp(0.7f, 0.8f, Math.min(1.0f, totalTimeElapsed / fadeOutTime));
		}

		super.render(delta, update);
	}
}
