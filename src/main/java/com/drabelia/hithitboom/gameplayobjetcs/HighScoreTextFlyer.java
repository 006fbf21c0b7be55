/*
 * Text that rises 80 pixels per second and widens its character spacing from 0.7 to 1.0 across
 * fadeOutTime. On every update frame it switches to the next of six colors, and the base component
 * does the drawing.
 */
package com.drabelia.hithitboom.gameplayobjetcs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.BitmapTextComponent;
import com.drabelia.framework.MathHelper;

/** Rising, color cycling high score text. Based on BitmapTextComponent **/
public class HighScoreTextFlyer extends BitmapTextComponent {
	Color [] colors = {
			new Color(Color.WHITE),
			new Color( 0x90eeffff ),
			new Color( 0xffa0deff ), 
			new Color( 0xfffaf0ff ), 
			new Color( 0xffffe0ff ), 
			new Color( 0xadd8e6ff )
	}; 
	int colorInd = 0;
	
	public HighScoreTextFlyer(BaseScreen screen, String text, Vector2 pos) {
		super(screen, text, pos, true, screen.game.assetManager.get("textures/fontwhite24x40.png", Texture.class), 24, 40, 0.7f, new Color(0xfffaf0ff), 3.0f);
	}

	@Override
	public void render(float delta, boolean update) {
		if( update ) {
			pos.y += 80.0f * delta; 
			// Math.min caps the ratio at 1, so the spacing stops at 1.0 once totalTimeElapsed
			// reaches fadeOutTime.
			spacing = MathHelper.Lerp(0.7f, 1.0f, Math.min(1.0f, totalTimeElapsed / fadeOutTime));
			// One color step per update, so the cycling speed follows the frame rate rather than
			// time; the modulo wraps the index onto the six entries.
			color = colors[colorInd++ % colors.length];
		}

		super.render(delta, update);
	}
}
