/*
 * Draws a texture as an endlessly scrolling background at pos. When update is true, the offset
 * moves by direction times delta, in pixels per second, and wraps into the texture's size. Four
 * draws then split the texture at the truncated offset, so the part pushed past one edge reappears
 * at the other.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public class BgrDrawer extends GameComponent {
	
	public float totalTimeElapsed;

	protected Texture bgTexture;
	public Vector2 pos;
	
	float bgPosX;
	float bgPosY;
	private Vector2 direction;
	
	public BgrDrawer(BaseScreen screen, Texture texture, Vector2 pos, Vector2 direction){
		
		super(screen);
		this.bgTexture = texture;
		this.pos = pos;
		this.bgPosX = 0;
		this.bgPosY = 0;
		this.direction = direction;
		this.totalTimeElapsed=0;
	}
	
	@Override	
	public void render(float delta, boolean update) {

		// The offset stays a float so that slow sub-pixel motion accumulates. It is cast to int
		// only when drawing.
		if(update) { //update backgrounds position
			totalTimeElapsed += delta;
			if(direction != Vector2.Zero) {
				bgPosX += direction.x * delta;
				
				// Wraps into 0 to size minus one. With width 512, an offset of 510 plus 5 becomes
				// 3, and -2 becomes 510.
				if(bgPosX < 0 )
					bgPosX += bgTexture.getWidth();
				else if(bgPosX > (bgTexture.getWidth()-1) )
					bgPosX -= bgTexture.getWidth();
			
				bgPosY += direction.y * delta;			
				if(bgPosY < 0 )
					bgPosY += bgTexture.getHeight();
				else if(bgPosY > (bgTexture.getHeight()-1) )
					bgPosY -= bgTexture.getHeight();
			}
		}

		// Draw background (4 parts with srcX and srcY -parameters)				   
		
		//  1st part of image
		screen.batch.draw(this.bgTexture, (int)bgPosX+pos.x, (int)bgPosY+pos.y, 
				0,(int)bgPosY, 
				bgTexture.getWidth()-(int)bgPosX, bgTexture.getHeight()-(int)bgPosY);
		// 2nd part of image
		screen.batch.draw(this.bgTexture, (int)bgPosX+pos.x, 0+pos.y, 
				0,0, 
				bgTexture.getWidth()-(int)bgPosX, (int)bgPosY);
		// 3rd part of image
		screen.batch.draw(this.bgTexture, 0+pos.x, (int)bgPosY+pos.y, 
				bgTexture.getWidth()-(int)bgPosX,(int)bgPosY, 
				(int)bgPosX, bgTexture.getHeight()-(int)bgPosY);
		// 4th part of image
		screen.batch.draw(this.bgTexture, 0+pos.x, 0+pos.y, 
				bgTexture.getWidth()-(int)bgPosX, 0, 
				(int)bgPosX, (int)bgPosY);
	
	}
	
	public void setDirection(Vector2 dir) {
		direction = dir;
	}
	
	
}
