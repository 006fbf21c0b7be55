/*
 * Bursts animated particles outward from one point and removes itself from the screen once every
 * particle's animation has finished. The constructor spreads launch directions evenly around a
 * circle with a small random jitter and gives each particle its own animation. render then moves
 * each particle with drag and gravity and draws every live one relative to pos in the tint colour.
 */
package com.drabelia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Fireworks extends GameComponent {
	
	static Vector2 helperVector = new Vector2();

	Color col = Color.BLUE;
	
	float gravity = 500f;
	float drag = 3;
	
	protected Vector2 pos;
	protected Vector2 movement;
	int numParticles;
	
	AnimatedTexture[] animTexture;
	
	float[] posX;
	float[] posY;
	float[] rot;
	
	float[] diffX;
	float[] diffY;
	float[] diffRot;

	public Fireworks(BaseScreen screen,  Texture texture, Vector2 origin, float rotation, float scale, int frameCount, int framesPerSec, Vector2 pos, Vector2 movement, int numParticles, Color col){
		
		super(screen);
		
		this.pos = pos;
		this.movement = movement;
		this.numParticles = numParticles;
		
		animTexture = new AnimatedTexture[numParticles];

				
		posX = new float[numParticles];
		posY = new float[numParticles];
		rot = new float[numParticles];
		
		diffX = new float[numParticles];
		diffY = new float[numParticles];
		diffRot = new float[numParticles];
		
		
		this.col = col;
		Gdx.app.debug("Drabelia", "fireworks");
		for (int j = 0; j < numParticles; j++) {
			
			float angleIncrement = (MathUtils.PI2 / numParticles);
			float angleNonRandom = (MathUtils.PI2 / numParticles) * j;
			// The jitter is a normal sample scaled to a tenth of the spacing: with 8 particles the
			// spacing is about 0.785 radians, so one standard deviation shifts a particle by about
			// 0.079.
			float angle = angleNonRandom + (gaussianRandom() / 10) * angleIncrement;
			
			Gdx.app.debug("Drabelia", "angle: " + angle );
			
			float speed = 500f + gaussianRandom()*20;
			float rotSpeed = gaussianRandom()*50;
			posX[j] = 0;
			posY[j] = 0;
			rot[j] = 0;
			
			diffX[j] = MathUtils.cos(angle)*speed + movement.x;
			diffY[j] = MathUtils.sin(angle)*speed + movement.y;
			diffRot[j] = rotSpeed;
			
			// MathUtils.random(int) includes both ends, so a rate of 10 frames per second becomes
			// 10 to 12.
			animTexture[j] = new AnimatedTexture(false, texture, origin, rotation, scale, frameCount, framesPerSec + MathUtils.random((int)(framesPerSec * 0.2f)));
			
		}
		
		
	}
	
	float gaussianRandom(){
        
        float u1 = MathUtils.random(1f);
        float u2 = MathUtils.random(1f);
        float s = (float) Math.sqrt(-2.0 * Math.log(u1)) * MathUtils.sin(MathUtils.PI2 * u2);
        
        float mean = 0;
        float stdDev = 1;
        
        return mean + stdDev * s;
        
    }
	
	public void render(float delta, boolean update){
		
		// When update is false nothing moves or expires, and the particles are only drawn.
		if (update) {
			
			boolean alive = false;
			
			for (int j = 0; j < numParticles; j++) {
			
				if (animTexture[j]!=null) {
					
					// A true result from updateFrame drops that particle for good, and later
					// updates and draws skip the null slot.
					if (animTexture[j].updateFrame(delta)==true ){
						animTexture[j] = null;
					}
					else {
						posX[j] += diffX[j] * delta;
						posY[j] += diffY[j] * delta;
						
						rot[j] += diffRot[j]*delta;
						
						alive = true;
						
						// Position has already moved with the old velocity. Each step the velocity
						// then shrinks by delta times drag, and gravity takes 500 units per second
						// squared off the vertical part, so the burst slows and then falls.
						diffX[j] -= diffX[j] *delta*drag;
						diffY[j] -= diffY[j] * delta*drag;
						diffY[j] -=  gravity *delta;
						diffRot[j] -= diffRot[j]*delta;
					}						
					
				}
			}
			
			
			if (!alive) {
				screen.removeGameComponent(this);
				return;
			}
			
		}
		
		for (int i = 0; i < numParticles; i++) {
			
			if (animTexture[i]!=null) {
				animTexture[i].drawFrame(screen.batch, pos.x + posX[i], pos.y + posY[i], rot[i], col);	
			}
		}
		
	}
}
