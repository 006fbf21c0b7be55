/*
 * A tappable texture drawn at pos at its native size. A point inside the inclusive bounds triggers
 * onTapped either on touch-down or on tap, chosen by activateWithTouchdown, so one press never
 * fires both. onTapped may first add a 1.2-times enlarged copy of the image as a press effect,
 * then calls the parent's onTapped.
 */
package com.drabelia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public class Button extends GameComponent {
	public Vector2 pos;
	public Vector2 size;
	public float alpha;
	public Texture image;
	boolean scaleEffect;
	boolean activateWithTouchdown;

	public Button(BaseScreen screen, Texture image, Vector2 pos, UIActionListener listener) {
		super(screen);
		this.pos = Vector2.Zero;
		this.size = new Vector2(0, 0);
		this.alpha = 0;
		this.image = image;
		this.pos = pos;
		this.size.x = image.getWidth();
		this.size.y = image.getHeight();
		addUIActionListener(listener);
		scaleEffect = true;
		activateWithTouchdown = false;
	}

	void setScaleEffect(boolean value){
		scaleEffect = value;
	}
	
	public void setActivateWithTouchdown(boolean val) {
		activateWithTouchdown = val;
	}
	
	@Override
	protected void onTapped() {
		Gdx.app.debug("Drabelia", "Button:onTapped()");
		if(scaleEffect){
			//create a "pressed" visual effect
			Vector2 origin = new Vector2(size.x/2,size.y/2);
			// effectPos is the button's centre. AnimatedTexture.drawFrame subtracts origin, so the
			// copy covers the button, grown around its centre.
			Vector2 effectPos = new Vector2(pos).add(origin);
			
			AnimatedTexture buttonAnim = new AnimatedTexture(true, image, origin, 0.0f, 1.2f, 1, 1);
			Sprite2D sprite = new Sprite2D(screen, buttonAnim, effectPos, 0.5f, Vector2.Zero);
			screen.addGameComponent(sprite, 1000);
		}
		super.onTapped();
	}

	@Override
	public boolean handleTouchDown(float x, float y) {
		boolean handled = false;
		// Bounds are inclusive: a 64-by-32 button at (10, 20) accepts x from 10 to 74 and y from
		// 20 to 52.
		if (activateWithTouchdown && x >= pos.x && y >= pos.y
				&& x <= pos.x + size.x && y <= pos.y + size.y) {
			onTapped(); // call the onTapped that fires event to be listened to
			// by other components
			handled = true;
		}
		return handled;
	}
	
	@Override
	public boolean handleTap(float x, float y) {
		boolean handled = false;
		if (!activateWithTouchdown && x >= pos.x && y >= pos.y
				&& x <= pos.x + size.x && y <= pos.y + size.y) {
			onTapped(); // call the onTapped that fires event to be listened to
						// by other components
			handled = true;
		}
		return handled;
	}

	
	@Override
	public void render(float delta, boolean update) {
		screen.batch.draw(image, pos.x, pos.y);
	}
}
