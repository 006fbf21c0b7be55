/*
 * A sprite that stays in place until die() switches it to falling mode, where it accelerates
 * toward lower y at 500 units per second squared and removes itself two seconds later.
 */
package com.drabelia.hithitboom.gameplayobjetcs;

import com.badlogic.gdx.math.Vector2;
import com.drabelia.framework.AnimatedTexture;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.Sprite2D;

public class Decal extends Sprite2D {
	float decalFadeOutTime;

	float gravity = 500.0f;
	int mode = 0; // 0 = normal
	float diffY = 0;

	public Decal(BaseScreen screen, AnimatedTexture animTexture, Vector2 pos, float fadeOutTime, Vector2 direction) {
		super(screen, animTexture, pos, fadeOutTime, direction);
	}

	@Override 
	public void render(float delta, boolean update ) {
		if( update ) {
			if(mode == 1) { // death mode
				pos.y += diffY * delta;
				// Returning right after removal skips drawing in that frame.
				if(totalTimeElapsed > decalFadeOutTime) {
					screen.removeGameComponent(this);
					return;
				}

				// diffY starts at 0, so after one second it is -500 and the decal has dropped
				// about 250.
				diffY -= gravity * delta;
			}
		}

		super.render(delta, update);
	}
	
	public void die() {
		mode = 1;
		decalFadeOutTime = totalTimeElapsed + 2.0f;
	}
}
