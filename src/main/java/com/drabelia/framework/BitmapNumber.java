/*
 * Draws an integer centred on a point from a strip of 32-by-32 digit glyphs, with digit d read at
 * x = d times 32.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class BitmapNumber {
	
	Color color;

	int fontSizeX;
	int fontSizeY;

	public BitmapNumber() {
		color = Color.WHITE;
		fontSizeX = 32;
		fontSizeY = 32;
	}

	public void draw(SpriteBatch spriteBatch, Texture numberStripTexture, Vector2 centerPos, int number) {
		String numberString = Integer.toString(number);

		int stringSizeX = numberString.length() * fontSizeX;
		
		// Centring: a three-digit number is 96 pixels wide, so drawing starts 48 left of the
		// centre and 16 below it.
		int currentX = (int)centerPos.x - stringSizeX/2; 
		int currentY = (int)centerPos.y - fontSizeY/2;
						
		// Only '0' to '9' land inside the strip, e.g. '7' reads from x 224.
		spriteBatch.setColor(color);
		for(int i = 0; i < numberString.length(); i++) {
			spriteBatch.draw(numberStripTexture, currentX, currentY, (numberString.charAt(i)-'0') * fontSizeX, 0, fontSizeX, fontSizeY);
			currentX += fontSizeX;
			
		}
		spriteBatch.setColor(Color.WHITE);
	}
}
