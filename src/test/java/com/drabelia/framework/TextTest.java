/*
 * Checks BitmapText, BitmapNumber, BitmapTextComponent, TextScrollerComponent and InfoPanel. The
 * evidence is the source rectangles and positions a RecordingBatch captures, and when each
 * component leaves or frees its space. Components are driven directly through render with chosen
 * deltas.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.hithitboom.HeadlessTest;
import com.drabelia.hithitboom.MainGame;
import org.junit.Test;

import static org.junit.Assert.*;

public class TextTest extends HeadlessTest {
	@Test
	public void bitmapTextReadsGlyphsFromTheSpaceOnAndAligns() {
		Probe.RecordingBatch batch = new Probe.RecordingBatch();
		Texture font = texture("fontwhite24x40");
		BitmapText.draw(batch, "A", new Vector2(100, 100), 1, font, 24, 40, 1, Color.WHITE);
		BitmapText.draw(batch, "AB", new Vector2(100, 100), 0, font, 24, 40, 0.5f, Color.WHITE);
		BitmapText.draw(batch, "AB", new Vector2(100, 100), 2, font, 24, 40, 0.5f, Color.WHITE);
		// A sits at srcX 72, srcY 120 and B one cell to the right at 96. That fits 24x40 cells
		// counted from the space glyph, ten to a row: A is 33 cells on, row 3, column 3.
		assertArrayEquals(new float[] { 100, 100, 72, 120, 24, 40 }, batch.draws.get(0), 0);
		// Alignment 1 leaves the glyph at the given point, while 0 and 2 shift the start; at scale
		// 0.5 glyphs advance 12 pixels, 82 then 94.
		assertArrayEquals(new float[] { 82, 80, 72, 120, 24, 40 }, batch.draws.get(1), 0);
		assertArrayEquals(new float[] { 94, 80, 96, 120, 24, 40 }, batch.draws.get(2), 0);
		assertArrayEquals(new float[] { 64, 100, 72, 120, 24, 40 }, batch.draws.get(3), 0);
	}

	@Test
	public void bitmapNumberCentresOneGlyphPerDigit() {
		Probe.RecordingBatch batch = new Probe.RecordingBatch();
		new BitmapNumber().draw(batch, texture("numbers"), new Vector2(100, 100), 705);
		assertEquals(3, batch.draws.size);
		// The three 32-pixel digits span 96 pixels centred on x 100, so they start at 52, and y 84
		// is 100 minus half of 32. Each digit's srcX is its value times 32: 7 gives 224, 0 gives
		// 0, 5 gives 160.
		assertArrayEquals(new float[] { 52, 84, 224, 0, 32, 32 }, batch.draws.get(0), 0);
		assertArrayEquals(new float[] { 84, 84, 0, 0, 32, 32 }, batch.draws.get(1), 0);
		assertArrayEquals(new float[] { 116, 84, 160, 0, 32, 32 }, batch.draws.get(2), 0);
	}

	@Test
	public void bitmapTextComponentFadesAndLeavesAfterItsTimeOrStays() {
		BaseScreen screen = Probe.screen(game);
		Texture font = texture("fontwhite24x40");
		// The last constructor argument is the lifetime: half of 1 s leaves alpha 0.5 and 1.1 s
		// removes the text, while 0 keeps it at full alpha indefinitely.
		BitmapTextComponent fading = new BitmapTextComponent(screen, "HI", new Vector2(240, 400), true, font, 24, 40, 1, Color.WHITE, 1);
		BitmapTextComponent staying = new BitmapTextComponent(screen, "HI", new Vector2(240, 400), true, font, 24, 40, 1, Color.WHITE, 0);
		screen.addGameComponent(fading);
		screen.addGameComponent(staying);
		fading.render(0.5f, true);
		assertEquals(0.5f, fading.color.a, 0.001f);
		fading.render(0.6f, true);
		staying.render(100, true);
		assertEquals(1, screen.gameComponents.size);
		assertSame(staying, screen.gameComponents.first());
		assertEquals(1, staying.color.a, 0);
	}

	@Test
	public void textScrollerScrollsLeftThenLeavesOrWrapsAndATapOnItsStripRemovesIt() {
		BaseScreen screen = Probe.screen(game);
		Texture font = texture("fontwhite10x17");
		TextScrollerComponent once = new TextScrollerComponent(screen, "ab", 100, false, font, 10, 17, 1, Color.WHITE);
		TextScrollerComponent looping = new TextScrollerComponent(screen, "ab", 300, true, font, 10, 17, 1, Color.WHITE);
		screen.addGameComponent(once);
		screen.addGameComponent(looping);
		once.render(1, true);
		assertEquals(330, once.position.x, 0.001f);
		// The scroller shows its text in upper case.
		assertEquals("AB", once.text);
		// While paused, render leaves the position where it was.
		once.pause();
		once.render(1, true);
		assertEquals(330, once.position.x, 0.001f);
		once.resume();
		once.render(2.5f, true);
		assertFalse(screen.gameComponents.contains(once, true));

		// The looping scroller is back at x 480 after 3.5 s, so it wraps to the right edge instead
		// of leaving.
		looping.render(3.5f, true);
		assertEquals(480, looping.position.x, 0);
		// Only taps on the text's strip at its y of 300 count: 305 hits it and removes the
		// scroller, 200 misses.
		assertFalse(looping.handleTap(10, 200));
		assertTrue(looping.handleTap(10, 305));
		assertEquals(0, screen.gameComponents.size);
	}

	@Test
	public void infoPanelQueuesOneTextAndEachStyleEndsAndFreesIt() {
		BaseScreen screen = Probe.screen(game);
		InfoPanel panel = MainGame.createInfoPanel(screen);
		assertTrue(panel.freeSpace());
		panel.addText("first", 0, Color.WHITE, false);
		// The first text is shown at once, in upper case; a second one waits in the queue while
		// the panel is busy.
		assertEquals("FIRST", panel.text);
		panel.addText("second", 1, Color.WHITE, false);
		assertEquals("FIRST", panel.text);
		assertFalse(panel.freeSpace());
		// The last argument true replaces the current text at once and drops the queued one.
		panel.addText("third", 2, Color.WHITE, true);
		assertEquals("THIRD", panel.text);
		assertNull(panel.nextText);

		// Pass -1 adds nothing and lets the current text finish. Each of styles 0 to 4 must then
		// take more than 5 and fewer than 200 frames of 0.05 s before the panel is free again.
		for (int style = -1; style < 5; style++) {
			if (style >= 0)
				panel.addText("style", style, Color.WHITE, false);
			int frames = 0;
			for (; !panel.freeSpace() && frames < 200; frames++)
				panel.render(0.05f, true);
			assertTrue(panel.freeSpace());
			assertTrue(frames > 5);
		}
	}
}
