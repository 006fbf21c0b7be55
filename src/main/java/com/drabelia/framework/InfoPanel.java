/*
 * Shows one line of bitmap text at a time in a 480 by 80 banner at pos, moves it in one of five
 * styles, then takes the next queued text. Only one text can wait: addText overwrites any pending
 * text, and it starts at once when nothing is showing or when forced. textOver is the hand-over
 * point and runs whenever the current text has left the banner. It loads the pending text with its
 * style, colour, width and start position, or clears the banner when nothing waits.
 */
package com.drabelia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public class InfoPanel extends GameComponent{

	String text = null;
	String nextText = null;
	int nextStyle;
	Color nextColor;

	int style;
	/**
	 * Step within the current style's motion, reset to 0 for each new text.
	 */
	int phase;
	float waitTime;

	protected Texture bgrTexture;
	protected Texture overlayTexture;

	Vector2 pos;

	Texture fontTexture;
	int charSizeX;
	int charSizeY;
	float spacing;

	//style	0 - slide left
	//style	1 - slide up, wait, drop down
	//style 2 - slide up, wait, slide right
	//style	3 - swish left, right
	//style	4 - wait, drop down

	int textWidth;
	Color textColor;
	Vector2 textPosition;

	public float totalTimeElapsed;

	public InfoPanel(BaseScreen screen, Vector2 pos, Texture fontTexture, int charSizeX, int charSizeY, float spacing, Texture bgrTexture, Texture overlayTexture){

		super(screen);

		this.bgrTexture = bgrTexture;
		this.overlayTexture = overlayTexture;

		this.pos = pos;
		this.fontTexture = fontTexture;
		this.charSizeX = charSizeX;
		this.charSizeY = charSizeY;
		this.spacing = spacing;

		totalTimeElapsed = 0f;
	}

	public void addText(String newText, int newStyle, Color newColor, boolean forcedOverride) {
		Gdx.app.debug("Drabelia", "text style: " + newStyle);
		nextText = newText.toUpperCase();
		nextStyle = newStyle;
		nextColor = newColor;
		if((text==null) || (forcedOverride)) textOver();
	}

	public boolean freeSpace() {
		// True only when nothing is showing and nothing is waiting.
		return (text==null && nextText==null);
	}

	public void render(float delta, boolean update){

		if (update) {
			totalTimeElapsed += delta;
			if (text!=null) {
				if(style==0){
					textPosition.x -= delta * 200;
					// Style 0 ends once the right end of the text passes x = 0.
					if (textPosition.x + textWidth < 0) {
						textOver();
					}
				} else if(style==1){

					if (phase==0) {
						//Slide up
						textPosition.y += delta * 60;

						// Stops at pos.y + 40 - charSizeY/2, using integer division. For charSizeY
						// 32 that is 24 above pos.y, centred in the 80 high panel.
						if (textPosition.y > pos.y+40-charSizeY/2) {
							phase = 1;
							waitTime = 1f;
						}
					}
					else if (phase==1) {
						//Wait
						waitTime-=delta;
						if (waitTime<0) {
							phase = 2;
						}
					}
					else if (phase==2) {
						//Slide down
						textPosition.y -= delta * 120;

						if (textPosition.y < pos.y-charSizeY) {
							textOver();
						}
					}

				} else if(style==2){
					if (phase==0) {
						//Slide up
						textPosition.y += delta * 120;

						if (textPosition.y > pos.y+40-charSizeY/2) {
							phase = 1;
							waitTime = 0.5f;
						}
					}
					else if (phase==1) {
						//Wait
						waitTime-=delta;
						if (waitTime<0) {
							phase = 2;
						}
					}
					else if (phase==2) {
						//Slide right
						textPosition.x += delta * 600;

						// Ends once the left edge of the text passes the banner's right edge at
						// 480.
						if (textPosition.x > 480) {
							textOver();
						}
					}
				} else if(style==3){
					if (phase==0) {
						//Slide left
						textPosition.x -= delta * 300;

						if (textPosition.x < 0) {
							// Clamped at 0 so that the return leg starts from the left edge.
							textPosition.x = 0;
							phase = 1;
						}

					}
					else if (phase==1) {
						//Slide right
						textPosition.x += delta * 300;

						if (textPosition.x > 480) {
							textOver();
						}
					}
				} else if(style==4){
					if (phase==0) {
						// The first update only arms a 0.4 second wait, so the text holds its
						// centred start before dropping.
						phase = 1;
						waitTime = 0.4f; //Wait for 0.4s before sliding down
					}
					else if (phase==1) {
						//Wait
						waitTime-=delta;
						if (waitTime<0) {
							phase = 2;
						}
					}
					else if (phase==2) {
						//Slide down
						textPosition.y -= delta * 120;
						if (textPosition.y < pos.y-charSizeY) {
							textOver();
						}
					}
				}
			}
		}

		//Draw background
		screen.batch.draw(bgrTexture, (int)pos.x, (int)pos.y, 480f, 80f);

		if (text!=null) {
			// The text is drawn after the background and before the overlay.
			BitmapText.draw(screen.batch, text , textPosition, 1, fontTexture, charSizeX, charSizeY, spacing, textColor);
		}

		//Draw overlay
		screen.batch.draw(overlayTexture, (int)pos.x, (int)pos.y, 480f, 80f);
	}

	private void textOver() {

		Gdx.app.debug("Drabelia", "text over");

		//Load another text if it exists
		if (nextText==null) {
			Gdx.app.debug("Drabelia", "nexttext == null");
			text = null;
		}
		else {
			text = nextText;
			nextText = null;
			this.style = nextStyle;
			this.textColor = nextColor;
			// Width in pixels, truncated. With charSizeX 16, spacing 0.8 and "GO", 25.6 is stored
			// as 25, and the centred styles then start at x = 240 - 25/2 = 228 by integer
			// division.
			this.textWidth = (int)(charSizeX*spacing*text.length());
			this.phase = 0;
			if (style==0) {
				// Starts just past the right edge, vertically centred in the banner.
				textPosition = new Vector2(480, pos.y + (80-charSizeY)/2);
			}
			else if (style==1) {
				// Starts just below the banner, horizontally centred on x = 240.
				textPosition = new Vector2(240-textWidth/2, pos.y-charSizeY);
			}
			else if (style==2) {
				textPosition = new Vector2(240-textWidth/2, pos.y-charSizeY);
			}
			else if (style==3) {
				textPosition = new Vector2(480, pos.y + (80-charSizeY)/2);
			}
			else if (style==4) {
				textPosition = new Vector2(240-textWidth/2, pos.y + (80-charSizeY)/2);
			}
		}

	}
}
