/*
 * Draws a string from a font atlas that holds ten glyphs per row, starting at the space character.
 * Each character advances charSizeX times spacing. An align of 0 centres on pos, 1 starts at pos,
 * and any other value ends at pos.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class BitmapText {
	
	
	public static void draw(SpriteBatch spriteBatch, String text, Vector2 pos, int align, 
			Texture fontTexture, int charSizeX, int charSizeY, float spacing, Color color) {
		
		//define lower left corner coordinates for text
		float currentX;
		int currentY;
		// The width is one full glyph plus the advances: five 16-pixel characters at spacing 0.75
		// give 16 + 4 * 12 = 64.
		float stringSizeX = charSizeX + (text.length()-1)*charSizeX*spacing; //total width of the string
		
		if(align == 0) { //center
			currentX = (int)pos.x - (stringSizeX/2);
			currentY = (int)pos.y - charSizeY/2;
		} else if(align == 1) { //left
			currentX = (int)pos.x;
			currentY = (int)pos.y;
		} else { //right
			currentX = (int)pos.x - stringSizeX;
			currentY = (int)pos.y;
		}
							
		spriteBatch.setColor(color);
		
		for(int i = 0; i < text.length(); i++) {
			
			// 'A' is 33 past space, so it reads column 3, row 3 of the atlas.
			int index = text.charAt(i) - ' ';
			int xInd = index % 10;
			int yInd = index / 10;
			
			spriteBatch.draw(fontTexture, currentX, currentY, 
					charSizeX*xInd, charSizeY*(yInd), charSizeX, charSizeY);
			
			currentX += (charSizeX*spacing);
		}
		spriteBatch.setColor(Color.WHITE);
	} 
}
