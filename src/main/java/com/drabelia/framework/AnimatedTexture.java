/*
 * Plays a horizontal sprite strip split into frameCount equal frames, each the full texture
 * height. updateFrame moves one frame forward per 1/FPS seconds. It wraps to the start when
 * looping and pauses on the last frame otherwise. drawFrame cuts the current frame out of the
 * strip and draws it about origin with scale, rotation, optional vertical flip and a tint that is
 * reset to white afterwards.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class AnimatedTexture {
	public Texture texture;
	public Vector2 origin;
	public float scale;
	public int frameWidth;
	public int frameHeight;
	boolean flipY;
	private int frameCount;
	private float timePerFrame;
	private int frame;
	public float totalElapsed;
	private boolean paused;
	private Rectangle sourceRect;
	private Rectangle sourceOffset;
	private boolean loop;
	float rotation;

	public AnimatedTexture(boolean loop, Texture tex, Vector2 origin, float rot, 
			float scale, int frameCount, int FPS, Rectangle sourceOffset) {
		this.sourceOffset = sourceOffset;
		this.loop = loop;
		texture = tex;
		this.origin = origin;
		rotation = rot;
		this.scale = scale;
		this.frameCount = frameCount;
		// An FPS of 10 gives 0.1 s per frame. Float division turns an FPS of 0 into Infinity, so
		// the frame never advances.
		timePerFrame = 1f / FPS;
		frame = 0;
		totalElapsed = 0;
		paused = false;
		// Integer division: a 256-pixel strip of 4 frames gives 64-pixel frames. A frameCount of 0
		// throws ArithmeticException.
		frameWidth = texture.getWidth() / frameCount;
		frameHeight = texture.getHeight();
	}
	
	public AnimatedTexture(boolean loop, Texture tex, Vector2 origin, float rot, 
			float scale, int frameCount, int FPS) {
		sourceOffset = null;
		this.loop = loop;
		texture = tex;
		this.origin = origin;
		rotation = rot;
		this.scale = scale;
		this.frameCount = frameCount;
		timePerFrame = 1f / FPS;
		frame = 0;
		totalElapsed = 0;
		paused = false;
		frameWidth = texture.getWidth() / frameCount;
		frameHeight = texture.getHeight();		
	}
	
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public Vector2 getOrigin() {
		return origin;
	}
	public void setOrigin(Vector2 origin) {
		this.origin = origin;
	}
	public float getRotation() {
		return rotation;
	}
	public void setRotation(float rot) {
		this.rotation = rot;
	}
	
	public void setFlipY(boolean value){ flipY = value; }

	public boolean updateFrame(float elapsed) {
		boolean finished = false;
		if (paused)
			return false;
		totalElapsed += elapsed;
		// One long delta can advance several frames and keeps the remainder. At 0.1 s per frame,
		// 0.25 s on a 4-frame loop at frame 3 goes to 0, then to 1, leaving 0.05 s.
		while (totalElapsed >= timePerFrame){
			if (loop) {
				frame++;
				// Keep the Frame between 0 and the total frames, minus one.
				frame %= frameCount;
				totalElapsed -= timePerFrame;
			}
			else { // not a loop
				// A one-shot animation pauses on its last frame and returns true only on that
				// update. Later calls return false while paused.
				if (frame >= frameCount -1){ //end of animation
					Pause(); // stop the animation
					return true;
				}	else {
					frame++;
					totalElapsed -= timePerFrame;
				}
			}			
		}		
		frameWidth = texture.getWidth() / frameCount;
		frameHeight = texture.getHeight();		
		return finished;
	}
	public void drawFrame(SpriteBatch batch, float x, float y, Color color) {
		drawFrame(batch, frame, x, y, color);
	}
	/**
	 * The frame argument draws any frame without touching the timer. A sourceOffset shifts x and
	 * supplies y and size, but the destination stays one frame's size, so that region is stretched
	 * to fit.
	 */
	public void drawFrame(SpriteBatch batch, int frame, float x, float y, Color color) {
		if(sourceOffset == null)
			sourceRect = new Rectangle(frameWidth * frame,0,frameWidth,frameHeight);
		else
			sourceRect = new Rectangle(frameWidth * frame + sourceOffset.x, sourceOffset.y, sourceOffset.width, sourceOffset.height);
		
		batch.setColor(color);
		
		// Subtracting origin puts the origin at (x, y) and makes it the pivot for scale and
		// rotation. Rotation is kept in radians, but SpriteBatch takes degrees.
		batch.draw(texture, x - origin.x, y - origin.y, origin.x, origin.y,
				frameWidth, frameHeight, scale, scale,
				rotation * MathUtils.radiansToDegrees, 
				(int) sourceRect.x, (int) sourceRect.y, (int)sourceRect.width, (int)sourceRect.height, false, flipY);
		batch.setColor(Color.WHITE);
	}

	public void drawFrame(SpriteBatch batch, float xPos, float yPos, float rot, Color color) {
		if(sourceOffset == null)
			sourceRect = new Rectangle(frameWidth * frame,0,frameWidth,frameHeight);
		else
			sourceRect = new Rectangle(frameWidth * frame + sourceOffset.x, sourceOffset.y, sourceOffset.width, sourceOffset.height);
		batch.setColor(color);
		
		batch.draw(texture, xPos - origin.x, yPos - origin.y, origin.x, origin.y,
				frameWidth, frameHeight, scale, scale,
				MathUtils.radiansToDegrees * rot,
				(int)sourceRect.x, (int)sourceRect.y, (int)sourceRect.width, (int)sourceRect.height, false, flipY);
		batch.setColor(Color.WHITE);
	}

	public boolean IsPaused() {
		return paused;
	}
	public void Reset() {
		frame = 0;
		totalElapsed = 0;
	}
	public void Stop() {
		Pause();
		Reset();
	}
	public void Play() {
		paused = false;
	}
	public void Pause() {
		paused = true;
	}
}
