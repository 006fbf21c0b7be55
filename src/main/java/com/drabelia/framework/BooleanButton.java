/*
 * A Button that flips a stored boolean on each tap and shows onImage or offImage to match.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

/**
 * A subclass of button with an on/off state and two images
 */

public class BooleanButton extends Button  {
	private boolean value;
	private Texture onImage, offImage;
	
	public BooleanButton(BaseScreen screen, boolean value,
			Texture onImage, Texture offImage, Vector2 pos, UIActionListener listener) {
		super(screen, onImage, pos, listener);
		
		this.value = value;
		this.onImage = onImage;
		this.offImage = offImage;
		
		if(value)
			this.image = onImage;
		else
			this.image = offImage;
	}
	
	@Override	
	protected void onTapped() {
		// Flips the value and swaps the image before super.onTapped. The press effect, which uses
		// image, then shows the new state, and anything super.onTapped triggers that reads
		// getValue sees it.
		value = !value;
		if(value)
			this.image = onImage;
		else
			this.image = offImage;
		super.onTapped();
	}
	
	public boolean getValue() {
		return value;
	}
}
