/*
 * Turns taps into a digit string and fires the tap listeners once it equals the code given to the
 * constructor. Four 240 by 400 pads are numbered 0 and 1 along the bottom and 2 and 3 along the
 * top, and each tap adds its pad's digit.
 */
package com.drabelia.framework;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class CodePad extends GameComponent {

	BaseScreen screen;

	Array<Vector2> padPositions = new Array<Vector2>();
	String codeInput = "";
	String codeToMatch;
	
	Vector2 padDimension;
	
	
	public CodePad(BaseScreen screen, String code) {
		super(screen);
		this.codeToMatch = code;
		
		this.padDimension = new Vector2(240f, 400f);
		//Bottom
		padPositions.add(new Vector2(0, 0));
		padPositions.add(new Vector2(240, 0));
		//Top
		padPositions.add(new Vector2(0, 400));
		padPositions.add(new Vector2(240, 400));
	}

	public void Reset(){
		codeInput = "";
	}
	
	@Override
	public boolean handleTap(float x, float y) {
		boolean returnValue = false;
		//Check which pad area the tap is inside.
		for (int i = 0; i < padPositions.size; i++) {
			// Edges are inclusive, so a tap on a shared border such as x = 240 counts for the
			// lower index, because the loop stops at the first match.
			if ((x >= padPositions.get(i).x) && (y >= padPositions.get(i).y) && (x <= padPositions.get(i).x + padDimension.x) && (y <= padPositions.get(i).y + padDimension.y)) {
				if(codeInput.length() < codeToMatch.length()){
					codeInput += Integer.toString(i);
				} else {
					// Once the input is as long as the code, the next tap starts over with only
					// its own digit; for code "0312", a fifth tap on pad 1 leaves "1".
					codeInput = Integer.toString(i);
				}
				returnValue = true;
				break;
			}
		}

		if(codeInput.equals(codeToMatch)){
			onTapped();
			returnValue = true;
		}
		
		return returnValue;
	}
}
