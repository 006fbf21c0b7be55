/*
 * Checks that the background drawers move only when told to update, through their offsets and the
 * draws recorded by Probe's batch.
 */
package com.drabelia.framework;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.drabelia.hithitboom.HeadlessTest;
import org.junit.Test;

import static org.junit.Assert.*;

public class BackgroundsTest extends HeadlessTest {
	@Test
	public void bgrDrawerOffsetWrapsAtTheTextureSizeBothWays() {
		// Moves x by +100 and y by -40 each second; the asserted values are these moves wrapped at
		// the texture size.
		BgrDrawer drawer = new BgrDrawer(Probe.screen(game), texture("menuscrollbgr"), new Vector2(0, 80), new Vector2(100, -40));
		drawer.render(1, true);
		assertEquals(100, drawer.bgPosX, 0.001f);
		assertEquals(600, drawer.bgPosY, 0.001f);
		drawer.render(4, true);
		assertEquals(20, drawer.bgPosX, 0.001f);
		assertEquals(440, drawer.bgPosY, 0.001f);
	}

	@Test
	public void multiAnimBgrDrawerAdvancesOnlyWithUpdate() {
		BaseScreen screen = Probe.screen(game);
		AnimatedTexture animation = new AnimatedTexture(true, texture("numbers"), new Vector2(0, 0), 0, 1, 10, 10);
		MultiAnimBgrDrawer drawer = new MultiAnimBgrDrawer(screen, Array.with(animation), Array.with(new Vector2(10, 20)));
		// The first render is told not to update and draws the first frame's source region; the
		// second render advances the animation.
		drawer.render(0.25f, false);
		drawer.render(0.25f, true);
		Array<float[]> draws = ((Probe.RecordingBatch) screen.batch).draws;
		assertArrayEquals(new float[] { 10, 20, 0, 0, 32, 32 }, draws.get(0), 0);
		assertArrayEquals(new float[] { 10, 20, 64, 0, 32, 32 }, draws.get(1), 0);
	}
}
