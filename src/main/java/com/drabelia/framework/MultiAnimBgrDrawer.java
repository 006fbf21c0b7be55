/*
 * Advances and draws a fixed list of animated background textures, each at the position with the
 * same index, so positions needs an entry for every texture. It never removes itself, and it draws
 * in untinted white whether or not update is set.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class MultiAnimBgrDrawer extends GameComponent {

	//Background textures.
	//Draw order is from lowest to highest index.
	protected Array<AnimatedTexture> bgTextures;
	
	public Array<Vector2> positions;

	public float totalTimeElapsed;

	public MultiAnimBgrDrawer(BaseScreen screen, Array<AnimatedTexture> textures, Array<Vector2> positions){
		super(screen);
		this.bgTextures = textures;
		this.positions = positions;
		totalTimeElapsed = 0;
	}

	@Override
	public void render(float delta, boolean update) {
		
		if (update) {
			totalTimeElapsed += delta;
			
			int i;
			
			//Handle background animations
			for ( i = 0; i < bgTextures.size; i++) {
				bgTextures.get(i).updateFrame(delta);
			}
		}

		int i;
		
		for ( i = 0; i < bgTextures.size; i++) {
			bgTextures.get(i).drawFrame(screen.batch, positions.get(i).x, positions.get(i).y, Color.WHITE);
		}
		
	}
}
