/*
 * Checks how BaseScreen orders, updates and removes its components, using a Recorder that logs
 * renders and taps. It also covers the tap handling and back key of FractalScreen and
 * ForcesScreen, and BaseScreen.HSBtoRGB. Screens are either driven by hand or opened on the shared
 * game and advanced with frames.
 */
package com.drabelia.hithitboom;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.GameComponent;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class ScreensTest extends HeadlessTest {
	/**
	 * Records its renders and taps into a shared log.
	 */
	static class Recorder extends GameComponent {
		String name;
		Array<String> log;
		/**
		 * When set, the recorder removes itself from its screen during its own render.
		 */
		boolean removeItself;

		Recorder(BaseScreen screen, String name, Array<String> log) {
			super(screen);
			this.name = name;
			this.log = log;
		}

		@Override
		public void render(float delta, boolean update) {
			// A paused screen renders its components with update false, logged as paused.
			log.add(name + (update ? "" : " paused"));
			if (removeItself)
				screen.removeGameComponent(this);
		}

		@Override
		public boolean handleTap(float x, float y) {
			log.add(name + " tapped at " + (int) x + "," + (int) y);
			return true;
		}
	}

	@Test
	public void componentsRenderInDrawOrderAndMayLeaveWhileTheFrameRunsOrBePaused() {
		Array<String> log = new Array<String>();
		BaseScreen screen = new BaseScreen(game, false);
		Recorder leaving = new Recorder(screen, "leaving", log);
		leaving.removeItself = true;
		// Lower draw order renders first, and equal orders keep insertion order, so the log starts
		// leaving, top, middle.
		screen.addGameComponent(new Recorder(screen, "top", log), 5);
		screen.addGameComponent(leaving, 1);
		screen.addGameComponent(new Recorder(screen, "middle", log), 5);
		for (int frame = 0; frame < 2; frame++) {
			screen.render(1 / 60f);
			// render leaves the batch begun; ending it lets the next render begin it again without
			// SpriteBatch throwing.
			screen.batch.end();
		}
		// Removing the leaving component mid-frame does not skip the components after it, and it
		// is absent from the second frame.
		assertEquals(Array.with("leaving", "top", "middle", "top", "middle"), log);

		// A screen created with true starts paused.
		BaseScreen paused = new BaseScreen(game, true);
		paused.addGameComponent(new Recorder(paused, "still", log));
		paused.render(1 / 60f);
		paused.batch.end();
		assertEquals("still paused", log.peek());
	}

	@Test
	public void fractalScreenTakesTapsTopmostFirstAndHitRerandomises() {
		Array<String> log = new Array<String>();
		FractalScreen screen = open(new FractalScreen(game));
		screen.addGameComponent(new Recorder(screen, "below", log), 0);
		frames(10);
		log.clear();
		double[] coefficients = { screen.a, screen.b, screen.c, screen.d };
		// The screen handles the hit button itself before the lower component sees it: it shows
		// the pointer for 60 frames and picks new coefficients.
		tap(240, 60);
		assertTrue(log.isEmpty());
		assertEquals(60, screen.drawPointerFrames);
		assertFalse(Arrays.equals(coefficients, new double[] { screen.a, screen.b, screen.c, screen.d }));
		// A tap elsewhere falls through to the component.
		tap(40, 700);
		assertEquals(Array.with("below tapped at 40,700"), log);

		input.keyDown(Keys.BACK);
		// Back returns to PlayScreen after the transition, and leaving disposes the screen's
		// pixmap.
		frames(35);
		assertTrue(game.getScreen() instanceof PlayScreen);
		assertTrue(screen.dynamicPixmap.isDisposed());
	}

	@Test
	public void forcesScreenDrawsItsTrailAndHitRerandomises() {
		ForcesScreen screen = open(new ForcesScreen(game));
		frames(10);
		// One trail position is added per frame.
		assertEquals(10, screen.positions.size);
		tap(240, 60);
		// A hit resets the position to the origin.
		assertEquals(new Vector3(0, 0, 0), screen.pos);
		assertEquals(60, screen.drawPointerFrames);

		input.keyDown(Keys.BACK);
		frames(35);
		assertTrue(game.getScreen() instanceof PlayScreen);
	}

	@Test
	public void hsbToRgbGivesThePrimariesAndGrey() {
		assertEquals(0xff0000, BaseScreen.HSBtoRGB(0, 1, 1));
		assertEquals(0x00ff00, BaseScreen.HSBtoRGB(1 / 3f, 1, 1));
		assertEquals(0x0000ff, BaseScreen.HSBtoRGB(2 / 3f, 1, 1));
		// With zero saturation the hue is ignored, and brightness 0.5 gives 127.5 per channel,
		// rounded down to 0x7f.
		assertEquals(0x7f7f7f, BaseScreen.HSBtoRGB(0.4f, 0, 0.5f));
	}
}
