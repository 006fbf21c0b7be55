/*
 * Text that rises 300 pixels per second, three times as fast as the reaction time flyer. Its
 * spacing widens from 0.7 to 1.1 across fadeOutTime, and its color steps through six entries on
 * each update frame.
 */
package com.drabelia.hithitboom.gameplayobjetcs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.BitmapTextComponent;
import com.drabelia.framework.MathHelper;

/** Fast rising, color cycling unlock text. Based on BitmapTextComponent **/
public class UnlockTextFlyer extends BitmapTextComponent {
	Color [] colors = {
			new Color(Color.WHITE),
			new Color( 0x90eeffff ),
			new Color( 0xffa0deff ), 
			new Color( 0xfffaf0ff ), 
			new Color( 0xffffe0ff ), 
			new Color( 0xadd8e6ff )
	}; 
	int colorInd = 0;
	
	public UnlockTextFlyer(BaseScreen screen, String text, Vector2 pos) {
		super(screen, text, pos, true, screen.game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, new Color(0xfffaf0ff), 4.0f);
	}

	@Override
	public void render(float delta, boolean update) {
		if( update ) {
			pos.y += 300.0f * delta; 
			// Halfway through fadeOutTime the spacing is 0.9; Math.min keeps it at 1.1 afterwards.
			spacing = MathHelper.Lerp(0.7f, 1.1f, Math.min(1.0f, totalTimeElapsed / fadeOutTime));
			// The color changes once per update, so the flicker rate follows the frame rate; the
			// modulo wraps the index onto the six colors.
			color = colors[colorInd++ % colors.length];
		}

		super.render(delta, update);
	}
}
