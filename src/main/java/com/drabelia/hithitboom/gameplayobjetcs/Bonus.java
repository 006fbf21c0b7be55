/*
 * A tappable pickup that drifts from its spawn point with decaying speed and vanishes after a
 * lifetime set by its type. Types 0 to 4 slow the game when tapped, and type 5 tries to add a
 * shield; each tap spawns fireworks and a rising text. The static tables are indexed by type, so
 * type must be 0 to 5, and the hosting screen must be a PlayScreen because tap handling casts to
 * it. An optional tutorial sprite follows the bonus and is removed with it.
 */
package com.drabelia.hithitboom.gameplayobjetcs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.framework.AnimatedTexture;
import com.drabelia.framework.AudioManager;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.Fireworks;
import com.drabelia.framework.Sprite2D;
import com.drabelia.hithitboom.PlayScreen;

public class Bonus extends Sprite2D {
	static Vector2[] origins = {
		new Vector2( 32, 32 ),
		new Vector2( 32, 32 ),
		new Vector2( 32, 32 ),
		new Vector2( 32, 32 ),
		new Vector2( 32, 32 ),
		new Vector2( 32, 32 ),
	};
	static Color[] particleColor = {
		new Color(0xff7070ff),
		new Color(0x7eff74ff),
		new Color(0xf3c9a2ff),
		new Color(0x61a8e7ff),
		new Color(0xff96ffff),
		new Color(0xff96ffff)
	};
	static float [] lifeTime = {
		3.0f, 2.5f, 2.0f, 1.5f, 1.0f, 1.0f 
	};
	/**
	 * Only five entries: types below its length slow the game, and type 5 falls through to the
	 * shield branch.
	 */
	static float [] slowDown = {
		0.98f, 0.96f, 0.94f, 0.92f, 0.90f
	};
	static String[] textureNames = {
		"textures/bonus2.png",
		"textures/bonus4.png",
		"textures/bonus6.png",
		"textures/bonus8.png",
		"textures/bonus10.png",
		"textures/bonusshield.png"
	};
	Sprite2D tutorialSprite;
	Rectangle discardBox = new Rectangle(-100.0f, -20.0f, 680, 920);
	int type;
	float lived;
	
	public Bonus(BaseScreen screen, Vector2 pos, Vector2 dir, float rotSpeed, int type, boolean tutorial ) {
		super(screen,
				new AnimatedTexture(true,  screen.game.assetManager.get(textureNames[type], Texture.class), origins[type], 0, 1.0f, 1, 1 ),
				pos, 0, dir);
		// The hint is added to the screen as its own component, so it has to be removed explicitly
		// through removeTutorial.
		if(tutorial) {
			tutorialSprite = new Sprite2D( screen,
					new AnimatedTexture(true,  screen.game.assetManager.get("textures/taptocollect.png", Texture.class), new Vector2( 64, 48 ), 0, 1.0f, 1, 1 ),
					pos, 0, new Vector2( 0.0f, 0.0f ));
			screen.addGameComponent(tutorialSprite);
		}
		this.type = type;
		lived = 0.0f;
	}

	@Override 
	public void render(float delta, boolean update ) {
		if( update ) {
			lived += delta;
			// Expiry removes the bonus, but this frame still falls through to super.render.
			if(lived > lifeTime[type]) {
				screen.removeGameComponent(this);
				removeTutorial();
			}
			// Speed shrinks by 2.5 × delta of itself each update, about 4% per frame at delta
			// 1/60.
			direction.x = direction.x - direction.x * delta * 2.5f;
			direction.y = direction.y - direction.y * delta * 2.5f;

			if(tutorialSprite != null) {
				tutorialSprite.pos.x = pos.x;
				// Keeps the tutorial hint 96 pixels above the bonus.
				tutorialSprite.pos.y = pos.y + 96.0f;	
			}
		}

		super.render(delta, update);
	}

	@Override
	public boolean handleTap(float x, float y)
	{
		boolean returnValue = false;
		if(hitted( new Vector2( x, y ) ) ) {
			screen.removeGameComponent(this);
			removeTutorial();
			
			// do the explode effect
			screen.addGameComponent(
					new Fireworks(screen, screen.game.assetManager.get("textures/bonusparticle.png", Texture.class), new Vector2( 16, 16 ), 0, 1.0f, 32, 20, pos, new Vector2( 0, 0 ), 30, particleColor[type]),
					500);
			// Example: type 0 has slowDown 0.98, shown as 100 - 98 = "SLOW 2%" and passed to
			// PlayScreen.slowDown.
			if(type < slowDown.length) {
				screen.addGameComponent(new ReactionTimeTextFlyer( screen, "SLOW " + Integer.toString( 100 - (int)(slowDown[type] * 100.0f) ) + "%", pos ),
						500);
				AudioManager.getInstance().playSound("blob");
				((PlayScreen) screen).slowDown( slowDown[type] );
			}
			else {
				// A false result from addShield means no shield was added, which is reported as
				// shields full.
				if(((PlayScreen)screen).addShield()) {
					AudioManager.getInstance().playSound("blobechoed");
					screen.addGameComponent(new ReactionTimeTextFlyer( screen, "GOT SHIELD!", pos ),	500);
				}
				else {
					AudioManager.getInstance().playSound("fail");
					screen.addGameComponent(new ReactionTimeTextFlyer( screen, "SHIELDS FULL", pos ),	500);
				}
			}
			// True reports the tap as consumed by this bonus.
			returnValue = true;
		}

		return returnValue;
	}
	
	public void removeTutorial() {
		if(tutorialSprite != null) {
			screen.removeGameComponent(tutorialSprite);
		}
	}
}
