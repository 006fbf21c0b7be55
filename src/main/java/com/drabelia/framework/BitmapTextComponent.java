/*
 * Shows bitmap text centred on pos. It can fade out and remove itself from its screen once
 * fadeOutTime passes.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public class BitmapTextComponent extends GameComponent {

	protected String text;
	protected Vector2 pos;
	protected boolean centered;
	
	Texture fontTexture;

	int charSizeX;
	int charSizeY;
	
	protected float spacing;
	protected Color color;
	
	protected float fadeOutTime;
	public float totalTimeElapsed;

	public BitmapTextComponent(BaseScreen screen, String text, Vector2 pos, boolean centered,
			Texture fontTexture, int charSizeX, int charSizeY, float spacing, Color color, float fadeOutTime) {
		super(screen);
		this.text = text;
		this.pos = pos;
		this.centered = centered;
		this.fontTexture = fontTexture;

		this.charSizeX = charSizeX;
		this.charSizeY = charSizeY;
		this.spacing = spacing;
		
		// Copied because alpha is changed every frame, so the caller's Color, such as Color.WHITE,
		// is left untouched.
		this.color = new Color(color);
		this.fadeOutTime = fadeOutTime;
		this.totalTimeElapsed = 0;
	}

	@Override
	public void render(float delta, boolean update) {
		if(update) {
			this.totalTimeElapsed += delta;
			// After the fade time the component removes itself and draws nothing. A fadeOutTime of
			// zero or less keeps it forever.
			if(fadeOutTime > 0 && totalTimeElapsed > fadeOutTime) {
				screen.removeGameComponent(this);
				return;
			}
		}
		// The fraction of fade time elapsed is clamped to 1 before it goes to MathHelper.Lerp,
		// which gives the alpha.
		if(fadeOutTime > 0) color.a = MathHelper.Lerp(1.f, 0, Math.min(1, totalTimeElapsed/fadeOutTime));
			
		BitmapText.draw(screen.batch, text, pos, 0, fontTexture, charSizeX, charSizeY, spacing, color);
	}
}
