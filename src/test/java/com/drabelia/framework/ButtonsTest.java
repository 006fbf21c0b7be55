/*
 * Drives buttons with handleTap and handleTouchDown at world points and counts the actions the
 * shared listener receives. JUnit gives each test a fresh instance, so the count starts at 0.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.hithitboom.HeadlessTest;
import org.junit.Test;

import static org.junit.Assert.*;

public class ButtonsTest extends HeadlessTest {
	int actions;
	UIActionListener listener = source -> actions++;

	@Test
	public void aButtonFiresItsListenersOnceAndShowsThePress() {
		BaseScreen screen = Probe.screen(game);
		Button button = new Button(screen, texture("buttonplay"), new Vector2(100, 100), listener);
		screen.addGameComponent(button);
		// x 99 lies left of the button at x 100, and by default a touch-down fires nothing, while
		// a tap at (340, 180) lands on it.
		assertFalse(button.handleTap(99, 150));
		assertFalse(button.handleTouchDown(150, 150));
		assertTrue(button.handleTap(340, 180));
		assertEquals(1, actions);
		// Adding the button also adds a Sprite2D on top of it.
		assertEquals(2, screen.gameComponents.size);
		assertTrue(screen.gameComponents.peek() instanceof Sprite2D);

		// After the switch, only touch-downs fire.
		button.setActivateWithTouchdown(true);
		assertFalse(button.handleTap(150, 150));
		assertTrue(button.handleTouchDown(150, 150));
		assertEquals(2, actions);
	}

	@Test
	public void booleanAndToggleButtonsSwitchTheirImages() {
		BaseScreen screen = Probe.screen(game);
		Texture on = texture("buttonsfxon"), off = texture("buttonsfxoff"), selected = texture("buttonmusicon");
		BooleanButton booleanButton = new BooleanButton(screen, false, on, off, new Vector2(0, 0), listener);
		assertSame(off, booleanButton.image);
		booleanButton.handleTap(10, 10);
		assertTrue(booleanButton.getValue());
		assertSame(on, booleanButton.image);
		assertEquals(1, actions);

		// An inactive toggle ignores taps until setActive(true) is called.
		ToggleButton toggle = new ToggleButton(screen, false, on, off, new Vector2(0, 0), listener);
		assertSame(off, toggle.image);
		toggle.handleTap(10, 10);
		assertEquals(1, actions);
		toggle.setActive(true);
		assertSame(on, toggle.image);
		toggle.handleTap(10, 10);
		assertEquals(2, actions);

		// While selected it shows the selected image and ignores taps.
		ToggleSelectButton select = new ToggleSelectButton(screen, false, false, selected, on, off, new Vector2(0, 0), listener);
		select.setSelected(true);
		assertSame(selected, select.image);
		select.handleTap(10, 10);
		assertEquals(2, actions);
		select.setSelected(false);
		assertSame(off, select.image);
	}
}
