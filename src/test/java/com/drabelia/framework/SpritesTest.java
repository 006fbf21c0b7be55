/*
 * Drives AnimatedTexture, Sprite2D, Decal and the particle systems frame by frame through render
 * or updateFrame. Each check reads either what a RecordingBatch captured or whether the component
 * is still in its screen's list. Each component removes itself once its lifetime, fade or
 * non-looping animation is over.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.hithitboom.HeadlessTest;
import com.drabelia.hithitboom.gameplayobjetcs.Decal;
import org.junit.Test;

import static org.junit.Assert.*;

public class SpritesTest extends HeadlessTest {
	/**
	 * A one-frame animation, so whether it loops is what decides when a non-looping owner ends.
	 */
	static AnimatedTexture oneFrame(boolean loop, int fps) {
		return new AnimatedTexture(loop, texture("bonus2"), new Vector2(32, 32), 0, 1, 1, fps);
	}

	@Test
	public void animatedTextureLoopsOrStopsOnItsLastFrameOnce() {
		Probe.RecordingBatch batch = new Probe.RecordingBatch();
		Texture strip = texture("numbers");
		AnimatedTexture looping = new AnimatedTexture(true, strip, new Vector2(16, 16), 0, 1, 10, 10);
		// Frames here are 32 pixels apart in x: at 10 fps, 1.25 s is frame 12, which wraps to
		// frame 2 of 10, srcX 64.
		assertFalse(looping.updateFrame(1.25f));
		looping.drawFrame(batch, 0, 0, Color.WHITE);
		assertEquals(64, batch.draws.peek()[2], 0);

		AnimatedTexture once = new AnimatedTexture(false, strip, new Vector2(16, 16), 0, 1, 10, 10);
		// updateFrame reports true only once, when the non-looping animation passes the end of its
		// tenth frame at 1.05 s; the next call returns false and leaves it paused on frame 9, srcX
		// 288.
		assertFalse(once.updateFrame(0.95f));
		assertTrue(once.updateFrame(0.1f));
		assertFalse(once.updateFrame(0.1f));
		assertTrue(once.IsPaused());
		once.drawFrame(batch, 0, 0, Color.WHITE);
		assertEquals(288, batch.draws.peek()[2], 0);
		// Reset rewinds to frame 0 but does not resume, so 0.15 s later it still shows srcX 0
		// until Play is called.
		once.Reset();
		once.updateFrame(0.15f);
		once.drawFrame(batch, 0, 0, Color.WHITE);
		assertEquals(0, batch.draws.peek()[2], 0);
		once.Play();
		once.updateFrame(0.15f);
		once.drawFrame(batch, 0, 0, Color.WHITE);
		assertEquals(32, batch.draws.peek()[2], 0);
		// Stop both pauses and rewinds to the first frame.
		once.Stop();
		assertTrue(once.IsPaused());
		once.drawFrame(batch, 0, 0, Color.WHITE);
		assertEquals(0, batch.draws.peek()[2], 0);
	}

	@Test
	public void sprite2DMovesSpinsFadesLeavesAndHitsWithTheLastUpdatesBox() {
		BaseScreen screen = Probe.screen(game);
		Sprite2D sprite = new Sprite2D(screen, oneFrame(true, 1), new Vector2(100, 100), 2, new Vector2(10, 0));
		sprite.setRotationSpeed(2);
		screen.addGameComponent(sprite);
		// The hit box is only set by render, so nothing is hit before the first update.
		assertFalse(sprite.hitted(new Vector2(100, 100)));
		sprite.render(1, true);
		assertEquals(110, sprite.pos.x, 0.001f);
		assertEquals(2, sprite.rotation, 0.001f);
		// Alpha falls linearly over the third constructor argument: 1 s of 2 leaves 0.5.
		assertEquals(0.5f, sprite.tint.a, 0.001f);
		assertTrue(sprite.hitted(new Vector2(80, 70)));
		// Moving the sprite by hand does not move its box until the next render.
		sprite.pos = new Vector2(400, 400);
		assertFalse(sprite.hitted(new Vector2(400, 400)));
		// 2.5 s in total passes the lifetime of 2, so the sprite removes itself.
		sprite.render(1.5f, true);
		assertEquals(0, screen.gameComponents.size);

		// With a third argument of 0 the sprite is not ended by time; it stays until its one-shot
		// frame ends at 0.1 s.
		Sprite2D oneShot = new Sprite2D(screen, oneFrame(false, 10), new Vector2(100, 100), 0, Vector2.Zero);
		screen.addGameComponent(oneShot);
		oneShot.render(0.05f, true);
		assertEquals(1, screen.gameComponents.size);
		oneShot.render(0.1f, true);
		assertEquals(0, screen.gameComponents.size);
	}

	@Test
	public void aDecalFallsAfterDieAndLeavesTwoSecondsLater() {
		BaseScreen screen = Probe.screen(game);
		Decal decal = new Decal(screen, oneFrame(true, 1), new Vector2(100, 400), 0, Vector2.Zero);
		screen.addGameComponent(decal);
		// Before die the decal does not fall.
		decal.render(1, true);
		assertEquals(400, decal.pos.y, 0);
		decal.die();
		// Three frames of 0.75 s after die leave it below the screen but still listed; the fourth
		// removes it.
		for (int i = 0; i < 3; i++)
			decal.render(0.75f, true);
		assertEquals(1, screen.gameComponents.size);
		assertTrue(decal.pos.y < 0);
		decal.render(0.75f, true);
		assertEquals(0, screen.gameComponents.size);
	}

	@Test
	public void particleSystemsLeaveWhenTheirAnimationsAreOver() {
		BaseScreen screen = Probe.screen(game);
		Texture strip = texture("bonusparticle");
		Vector2 origin = new Vector2(16, 16);
		GameComponent[] systems = {
				new ParticleSystem2D(screen, new AnimatedTexture(false, strip, origin, 0, 1, 32, 20), new Vector2(240, 400),
						new Vector2(0, 0), 5, Color.WHITE),
				new ParticleSystem2Dv2(screen, strip, origin, 0, 1, 32, 20, new Vector2(240, 400), new Vector2(0, 0), 5, Color.WHITE),
				new ParticleSystem2Dv3(screen, strip, origin, 0, 1, 32, 20, new Vector2(240, 400), new Vector2(0, 0), 5,
						new Color(Color.WHITE), 0, 100),
				new Fireworks(screen, strip, origin, 0, 1, 32, 20, new Vector2(240, 400), new Vector2(0, 0), 5, Color.WHITE) };
		// Each system's 32 frames at 20 fps last 1.6 s, so it is still present at 0.5 s and gone
		// by 2.5 s.
		for (GameComponent system : systems) {
			screen.addGameComponent(system);
			system.render(0.5f, true);
			assertTrue(screen.gameComponents.contains(system, true));
			system.render(2, true);
			assertFalse(screen.gameComponents.contains(system, true));
		}

		Color color = new Color(Color.WHITE);
		// The argument after the colour, 0.3, makes the system fade out over 0.3 s, ending it long
		// before its animation would.
		ParticleSystem2Dv3 fading = new ParticleSystem2Dv3(screen, strip, origin, 0, 1, 32, 20, new Vector2(240, 400),
				new Vector2(0, 0), 5, color, 0.3f, 100);
		screen.addGameComponent(fading);
		fading.render(0.2f, true);
		// After 0.2 s alpha is 1 - 0.2/0.3 = 1/3, while the colour passed in keeps alpha 1, so the
		// system does not fade the caller's colour object.
		assertEquals(1 / 3f, fading.col.a, 0.01f);
		assertEquals(1, color.a, 0);
		fading.render(0.2f, true);
		assertEquals(0, screen.gameComponents.size);
	}
}
