/*
 * Builds a second game from scratch and checks that the splash loaded the asset queue, opened the
 * event log file and handed over to PlayScreen in its menu state.
 */
package com.drabelia.hithitboom;

import com.badlogic.gdx.Gdx;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends HeadlessTest {
	@Test
	public void splashLoadsTheQueueAndHandsOverToTheMenu() {
		MainGame started = createGame();
		assertTrue(started.getScreen() instanceof PlayScreen);
		assertEquals(PlayScreen.MENU, ((PlayScreen) started.getScreen()).state);
		assertTrue(started.assetManager.isLoaded("textures/dragcircle.png"));
		assertTrue(Gdx.files.local("data/eventlog1.log").exists());
	}
}
