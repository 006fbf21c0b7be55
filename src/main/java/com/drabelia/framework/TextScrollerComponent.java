package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Game component that scrolls a line of bitmap text from right to left across the screen
 * and removes itself when tapped
 */
public class TextScrollerComponent extends GameComponent {
	/**
	 * Colour channels above 1 are passed as they stand; only alpha is fractional.
	 */
	Color bgrColor = new Color(100f, 100f, 100f, .75f);
	public float Alpha = 1f;
    public String text;
    boolean loop;
    Texture fontTexture;
    int charSizeX, charSizeY;
    float spacing;
    int textWidth;
    public Color textColor;
    public Vector2 position;
    Rectangle hitRectangle;
    boolean paused;

    /**
     * Creates a new text scroller component for the given base screen
     * @param screen BaseScreen this component belongs to
     */
    public TextScrollerComponent(BaseScreen screen, String text, float yPos, boolean loop, Texture fontTexture, int charSizeX, int charSizeY, float spacing, Color textColor) {
        super(screen);
        this.text = text.toUpperCase();
        this.loop = loop;
        this.fontTexture = fontTexture;
        this.charSizeX = charSizeX;
        this.charSizeY = charSizeY;
        this.spacing = spacing;
        // Width in pixels the text occupies, e.g. charSizeX 16, spacing 1.0 and 10 characters
        // gives 160.
        this.textWidth = (int)(charSizeX * spacing * text.length());
        this.textColor = textColor;
        // Starts at x 480, the width the hit strip spans, so the text enters from the right edge.
        position = new Vector2(480, yPos);
        // Full-width strip one character high; it is set once here and does not follow later
        // changes to position.
        hitRectangle = new Rectangle(0, position.y, 480, charSizeY);
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        paused = false;
    }
    @Override
    public boolean handleTap(float x, float y) {
        if (hitRectangle.contains(x,y)) {
            screen.removeGameComponent(this);
            return true;
        }
        return false;
    }

    /**
     * Scrolls the text when updating and not paused, then draws it
     * @param delta delta time in seconds
     */
    @Override
    public void render(float delta, boolean update) {
        if (update && !paused) {
            // Moves 150 pixels per second, independent of frame rate.
            position.x -= 150 * delta;
            // Triggers only once the trailing edge has passed x 0.
            if (position.x + (textWidth) < 0 ) { // If scrolled out the left of screen
                if (!loop) {
                    screen.removeGameComponent(this);
                    // Return so a removed component draws nothing this frame.
                    return;
                }
                position.x=480;
            }
        }
        BitmapText.draw(screen.batch, text, position, 1, fontTexture, charSizeX, charSizeY, spacing, textColor);
    }
}
