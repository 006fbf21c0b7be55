/*
 * Draws one animated texture that can move, spin and fade, and removes itself from its screen when
 * the animation ends or the fade time passes. Each update advances the animation, timer, position
 * and rotation, then rebuilds the bounding rectangle that hitted tests points against; drawing
 * applies the fade to tint's alpha.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Sprite2D extends GameComponent
{
	/**
	 * A copy, so changing its alpha leaves Color.WHITE untouched.
	 */
	public Color tint = new Color(Color.WHITE);
	protected AnimatedTexture animTexture;

	public Vector2 pos;
    public float fadeOutTime;
    protected Vector2 direction;
	public float rotation;
    public float rotationSpeed;

	protected Rectangle boundRectangle;
    public float totalTimeElapsed;

	public Sprite2D (BaseScreen screen, AnimatedTexture animation, Vector2 pos, float fadeOutTime, Vector2 direction)
	{
		super(screen);
		this.animTexture = animation;
		this.pos = pos;
        this.fadeOutTime = fadeOutTime;
        this.direction = direction;
		this.rotation = 0.0f;
		this.rotationSpeed = 0.0f;
		this.boundRectangle = new Rectangle();
        this.totalTimeElapsed = 0.0f;
	}

	public void setRotation (float dir) { this.rotation = dir; }
	public void setRotationSpeed(float rotSpeed) { this.rotationSpeed = rotSpeed; }
    public void setDirection (Vector2 dir) { this.direction  = dir; }
	public float getScale () { return this.animTexture.scale; }
	public void setScale (float scale) { this.animTexture.scale = scale; }

	@Override
	public void render(float deltaTime, boolean update)
	{
		if (update)
		{
            if (animTexture.updateFrame(deltaTime))
            {
                screen.removeGameComponent(this);
                return;
            }

			// Update total time
            totalTimeElapsed += deltaTime;
            if (fadeOutTime > 0.0f && totalTimeElapsed > fadeOutTime)
            {
                screen.removeGameComponent(this);
                return;
            }

            // Compares by reference, so only the Vector2.Zero instance itself skips movement. A
            // new vector is assigned, so the Vector2 given to the constructor stops tracking the
            // sprite once it moves.
            if (direction != Vector2.Zero)
				this.pos = new Vector2(pos.x + direction.x * deltaTime, pos.y + direction.y * deltaTime);
			if (this.rotationSpeed != 0.0f)
				this.rotation += this.rotationSpeed * deltaTime;

			// Bounds start at pos minus the scaled origin and are truncated to int: pos (100, 50),
			// origin (16, 16), scale 2 and a 32x32 frame give x 68, y 18, width and height 64.
			boundRectangle.x = (int)(pos.x - animTexture.origin.x*animTexture.scale);
			boundRectangle.y = (int)(pos.y - animTexture.origin.y*animTexture.scale);
			boundRectangle.width = (int)(animTexture.frameWidth*animTexture.scale);
			boundRectangle.height = (int)(animTexture.frameHeight*animTexture.scale);
		}

        // During render, lerp
        if (fadeOutTime > 0.0f)
            tint.a = MathHelper.Lerp(1.0f, 0.0f, Math.min(1.0f, totalTimeElapsed/fadeOutTime ));

        // Draw the frame
		animTexture.drawFrame(screen.batch, pos.x, pos.y, rotation, tint);
	}

	/**
	 * Uses the bounds from the last update; before any update it tests the empty Rectangle made in
	 * the constructor.
	 */
	public boolean hitted (Vector2 hitPoint)
	{
		return boundRectangle.contains(hitPoint);
	}
}
