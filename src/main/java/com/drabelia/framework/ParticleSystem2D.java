/*
 * Scatters particles from pos that all share one animated texture, so they all show the same
 * frame. The component removes itself when that animation's updateFrame returns true. Each
 * particle drifts at a fixed velocity in a random direction, with movement added as a common
 * drift, and spins at its own rate.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class ParticleSystem2D extends GameComponent {

	Color col = Color.BLUE;
	
	protected boolean inited = false;
	
	protected AnimatedTexture animTexture;
	protected Vector2 pos;
	protected Vector2 movement;
	int numParticles;
	
	float[] posX;
	float[] posY;
	float[] rot;
	
	float[] diffX;
	float[] diffY;
	float[] diffRot;

	public ParticleSystem2D(BaseScreen screen, AnimatedTexture texture, Vector2 pos, Vector2 movement, int numParticles, Color col){
		super(screen);
		
		this.animTexture = texture;
		this.pos = pos;
		this.movement = movement;
		this.numParticles = numParticles;
				
		posX = new float[numParticles];
		posY = new float[numParticles];
		rot = new float[numParticles];
		
		diffX = new float[numParticles];
		diffY = new float[numParticles];
		diffRot = new float[numParticles];
		
		this.col = col;
		
		for (int j = 0; j < numParticles; j++) {
			
			posX[j] = 0;
			posY[j] = 0;
			
			float dir = MathUtils.random(1f) * MathUtils.PI2;
			
			// The x and y parts each get their own random factor from 70 to 90, so the real speed
			// and heading differ a little from dir.
			diffX[j] = MathUtils.cos(dir) * (70 + MathUtils.random(1f)*20);
			diffY[j] = MathUtils.sin(dir) * (70 + MathUtils.random(1f)*20);
			
			// Spin rate lies between -25 and 25 per second.
			diffRot[j] = 50*(MathUtils.random(1f) - 0.5f);
			
		}
	}
	
	public void render(float delta, boolean update){
		
		if (update) {
			
			// Removal comes before any movement, so this call draws no final frame.
			if (animTexture.updateFrame(delta)) {
				screen.removeGameComponent(this);
				return;
			}
			
			for (int j = 0; j < numParticles; j++) {
				
				posX[j] += (diffX[j] + movement.x) * delta;
				posY[j] += (diffY[j] + movement.y) * delta;
			
				rot[j] += diffRot[j]*delta;

			}	
		}
		
		for (int i = 0; i < numParticles; i++) {
			animTexture.drawFrame(screen.batch, pos.x + posX[i], pos.y + posY[i], rot[i], col);	
		}
		
	}
}
