/*
 * Plays PlayScreen through real taps and key presses on the shared game: menu buttons, hitting the
 * item, bonuses, shields, game over, pause and the corner codes. A proxy PlatformAPI records each
 * call's name in asked, and loggedEvents reads the event ids EventLog wrote. Taps use the 480x800
 * world with y up, and each frame advances 1/60 s, so waits are counted in frames.
 */
package com.drabelia.hithitboom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.drabelia.framework.AudioManager;
import com.drabelia.framework.GameComponent;
import com.drabelia.framework.PlatformAPI;
import com.drabelia.framework.Probe;
import com.drabelia.framework.ScoreManager;
import com.drabelia.framework.Sprite2D;
import com.drabelia.framework.StatisticsManager;
import com.drabelia.hithitboom.gameplayobjetcs.Bonus;
import com.drabelia.hithitboom.gameplayobjetcs.Decal;
import com.drabelia.hithitboom.gameplayobjetcs.HighScoreTextFlyer;
import com.drabelia.hithitboom.gameplayobjetcs.ReactionTimeTextFlyer;
import com.drabelia.hithitboom.gameplayobjetcs.SavedByShieldTextFlyer;
import com.drabelia.hithitboom.gameplayobjetcs.UnlockTextFlyer;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

public class PlayScreenTest extends HeadlessTest {
	Array<String> asked = new Array<String>();

	PlayScreen menu() {
		// Each PlatformAPI call is only recorded, so store and share actions have no effect beyond
		// the asked list.
		game.platAPI = proxy(PlatformAPI.class, (proxy, method, args) -> {
			asked.add(method.getName());
			return null;
		});
		return open(new PlayScreen(game, 1));
	}

	PlayScreen playing() {
		PlayScreen screen = menu();
		// The play button.
		tap(240, 440);
		return screen;
	}

	/**
	 * The hit button at the bottom of the screen.
	 */
	static void hit() {
		tap(240, 60);
	}

	static void miss(PlayScreen screen) {
		// Waiting out the item's time limit in frames, plus two, lets it expire unhit.
		frames((int) (screen.timeLimit() * 60) + 2);
	}

	@After
	public void noPlatform() {
		game.platAPI = null;
	}

	@Test
	public void menuButtonsLogTheirActionsAndPlayStartsAGame() {
		menu();
		// The sound toggle turns sound off; the music toggle pressed twice leaves music on.
		tap(170, 330);
		assertFalse(AudioManager.getInstance().soundsEnabled());
		tap(310, 330);
		tap(310, 330);
		assertTrue(AudioManager.getInstance().musicEnabled());
		// Of the three lower buttons, only the first and second call the platform.
		tap(100, 210);
		tap(240, 210);
		tap(380, 210);
		assertEquals(Array.with("rateInStore", "shareSocialText"), asked);

		PlayScreen again = menu();
		// A new menu shows its toggles from AudioManager's current settings.
		assertFalse(again.soundButton.getValue());
		assertTrue(again.musicButton.getValue());
		tap(170, 330);
		assertTrue(AudioManager.getInstance().soundsEnabled());
		tap(240, 440);
		assertEquals(PlayScreen.PLAY, again.state);
		assertEquals(Array.with(30L, 52L, 54L, 53L, 56L, 57L, 58L, 30L, 51L, 50L, 35L), loggedEvents());
	}

	@Test
	public void hitsKnockTheDecalsOffAndTheHitAfterTheLastBoomsTheItem() {
		PlayScreen screen = playing();
		// The item starts with four decals; each hit knocks one off, and the tap-to-boom hint goes
		// with the first.
		assertTrue(screen.showTapToBoom);
		Array<Decal> decals = new Array<Decal>(screen.decals);
		float[] heights = new float[4];
		for (int i = 0; i < 4; i++)
			heights[i] = decals.get(i).pos.y;
		Sprite2D item = screen.item;
		for (int i = 0; i < 4; i++)
			hit();
		assertEquals(0, screen.decals.size);
		assertFalse(screen.showTapToBoom);
		frames(30);
		for (int i = 0; i < 4; i++)
			assertTrue(decals.get(i).pos.y < heights[i] - 30);
		// Knocking decals off scores nothing.
		assertEquals(0, MainGame.getScore());

		// This boom comes after the 30 frames waited, so its score is reduced to between 10 and
		// 100. It brings a new item with four decals, an explosion and a reaction-time text.
		hit();
		int slowBoom = MainGame.getScore();
		assertTrue(slowBoom > 10 && slowBoom < 100);
		assertNotSame(item, screen.item);
		assertEquals(4, screen.decals.size);
		assertEquals(1.0f, screen.psychoDrawer.explodeEffectTime, 0);
		assertEquals(1, Probe.count(screen, ReactionTimeTextFlyer.class));

		// Five hits in one frame take no reaction time and score a full 100.
		for (int i = 0; i < 5; i++)
			hit();
		assertEquals(slowBoom + 100, MainGame.getScore());
		// Eight more booms make ten, which reaches level 2 and logs the unlock last; each boom has
		// divided the time limit by speedUpPerBoom.
		for (int boom = 2; boom < 10; boom++)
			for (int i = 0; i < 5; i++)
				hit();
		assertEquals(2, MainGame.getLevel());
		assertEquals(1, Probe.count(screen, UnlockTextFlyer.class));
		assertEquals(210L, (long) loggedEvents().peek());
		assertEquals(PlayScreen.itemTimeLimit / Math.pow(PlayScreen.speedUpPerBoom, 10), screen.timeLimit(), 0.001);
	}

	@Test
	public void aMissSpendsAShieldElseEndsTheGame() {
		PlayScreen screen = playing();
		// addShield accepts the shield, so the first miss spends it and replaces the item while
		// play continues.
		assertTrue(screen.addShield());
		Sprite2D item = screen.item;
		miss(screen);
		assertEquals(PlayScreen.PLAY, screen.state);
		assertEquals(0, screen.shields);
		assertNotSame(item, screen.item);
		assertEquals(1, Probe.count(screen, SavedByShieldTextFlyer.class));
		miss(screen);
		assertEquals(PlayScreen.GAME_OVER, screen.state);
	}

	String collect(PlayScreen screen, int type) {
		// The bonus is added at draw order 600 and given one frame before the tap; the text of the
		// last ReactionTimeTextFlyer in the screen's list is returned.
		screen.addGameComponent(new Bonus(screen, new Vector2(240, 600), new Vector2(0, 0), 0, type, false), 600);
		frames(1);
		tap(240, 600);
		String text = null;
		for (GameComponent component : Probe.components(screen))
			if (component instanceof ReactionTimeTextFlyer)
				text = Probe.text((ReactionTimeTextFlyer) component);
		return text;
	}

	@Test
	public void aTappedBonusSlowsTheGameOrAddsAShield() {
		PlayScreen screen = playing();
		int before = Probe.components(screen).size;
		// The first launch adds two components, and the second only one more.
		screen.launchBonus();
		assertEquals(before + 2, Probe.components(screen).size);
		screen.launchBonus();
		assertEquals(before + 3, Probe.components(screen).size);

		// Type 4 slows the game by 10 percent. Type 5 adds a shield up to three and then only
		// reports that shields are full, though it still counts as collected.
		assertEquals("SLOW 10%", collect(screen, 4));
		assertEquals(0.9f, screen.speed, 0.0001f);
		for (int shield = 1; shield <= 3; shield++) {
			assertEquals("GOT SHIELD!", collect(screen, 5));
			assertEquals(shield, screen.shields);
		}
		assertEquals("SHIELDS FULL", collect(screen, 5));
		assertEquals(3, screen.shields);
		assertEquals(5, screen.bonusesCollected);
	}

	@Test
	public void gameOverSubmitsTheResultAndABetterScoreWinsNextTime() {
		PlayScreen screen = playing();
		// Waiting 30 frames makes the first boom slow, so this game scores less than a quick one.
		frames(30);
		for (int i = 0; i < 5; i++)
			hit();
		miss(screen);
		int first = MainGame.getScore();
		assertTrue(screen.newHighScore);
		// Game over writes both managers' files to local data.
		assertTrue(Gdx.files.local("data/scoremanager.txt").exists());
		assertTrue(Gdx.files.local("data/statisticsmanager.txt").exists());

		// The again button restarts; two quick booms give 200 and pass the previous record during
		// play, showing a high-score text.
		tap(240, 340);
		for (int i = 0; i < 10; i++)
			hit();
		assertEquals(1, Probe.count(screen, HighScoreTextFlyer.class));
		miss(screen);
		assertTrue(screen.newHighScore);
		assertTrue(MainGame.getScore() > first);

		tap(240, 340);
		// A game with no boom sets no record, and the again button shows its try-again image.
		miss(screen);
		assertFalse(screen.newHighScore);
		assertSame(game.assetManager.get("textures/buttontryagain.png", Texture.class), screen.againButton.image);

		// Reloading reads back the best score 200, the best first streak 2 and three sessions.
		ScoreManager.Initialize(1);
		StatisticsManager.Initialize(1);
		assertEquals(200, ScoreManager.getInstance().getHighScore(1));
		assertEquals(2, ScoreManager.getInstance().getMaxStreak1(1));
		assertEquals(3, StatisticsManager.getInstance().getSessions(1));
		assertEquals(3, StatisticsManager.getInstance().getTotalStars(0));

		// This button leads back to the menu; back during game over does the same.
		tap(240, 230);
		assertEquals(PlayScreen.MENU, screen.state);
		tap(240, 440);
		miss(screen);
		input.keyDown(Keys.BACK);
		assertEquals(PlayScreen.MENU, screen.state);
		assertEquals(Array.with(30L, 50L, 35L, 36L, 200L, 91L, 35L, 36L, 200L, 91L, 35L, 36L, 200L, 90L, 30L, 50L, 35L,
				36L, 200L, 90L, 30L), loggedEvents());
	}

	@Test
	public void milestonesOpenTheirPopupWhoseYesAsksThePlatformAndLaterReturns() {
		PlayScreen screen = playing();
		// Adding starScores[3] before the miss makes this game over reach that score, which opens
		// popup type 0 between 15 and 35 frames later.
		MainGame.changeScore(PlayScreen.starScores[3]);
		miss(screen);
		frames(15);
		assertSame(screen, game.getScreen());
		frames(20);
		MarketingPopupScreen popup = (MarketingPopupScreen) game.getScreen();
		assertEquals(0, popup.popupType);
		// Its yes button asks the platform for a store rating, and 35 frames later the game is
		// back on the game-over screen.
		tap(184, 134);
		assertEquals(Array.with("rateInStore"), asked);
		frames(35);
		assertSame(screen, game.getScreen());
		assertEquals(PlayScreen.GAME_OVER, screen.state);

		// Games two to four open no popup; the fifth opens type 6, whose button at x 350 also
		// returns to the play screen.
		for (int played = 2; played <= 4; played++) {
			tap(240, 340);
			miss(screen);
			frames(35);
			assertSame(screen, game.getScreen());
		}
		tap(240, 340);
		miss(screen);
		frames(35);
		assertEquals(6, ((MarketingPopupScreen) game.getScreen()).popupType);
		tap(350, 134);
		frames(35);
		assertSame(screen, game.getScreen());
		assertEquals(301L, (long) loggedEvents().peek());
	}

	@Test
	public void backInPlayPausesAndTheComponentsStopUpdating() {
		PlayScreen screen = playing();
		frames(2);
		// Back during play pauses the screen: ten frames and a hit then change neither the item's
		// timer, its elapsed time nor the decals.
		input.keyDown(Keys.BACK);
		assertTrue(Probe.paused(screen));
		float itemTime = screen.itemTime;
		float lived = screen.item.totalTimeElapsed;
		frames(10);
		hit();
		assertEquals(itemTime, screen.itemTime, 0);
		assertEquals(lived, screen.item.totalTimeElapsed, 0);
		assertEquals(4, screen.decals.size);

		input.keyDown(Keys.BACK);
		assertFalse(Probe.paused(screen));
		frames(1);
		assertTrue(screen.item.totalTimeElapsed > lived);
		// A pause from the game also pauses the screen, and a tap on the play position resumes it.
		game.pause();
		assertTrue(Probe.paused(screen));
		tap(240, 440);
		assertFalse(Probe.paused(screen));
		// Escape pauses too, and the button at 240,330 then leaves to the menu.
		input.keyDown(Keys.ESCAPE);
		tap(240, 330);
		assertEquals(PlayScreen.MENU, screen.state);
		assertEquals(Array.with(30L, 50L, 35L, 33L, 103L, 33L, 100L, 33L, 102L, 30L), loggedEvents());
	}

	@Test
	public void theMenuCodeOpensFractalScreenAndThePauseCodeForcesScreen() {
		menu();
		// In the menu, tapping the corners bottom-left, bottom-right, top-left, top-right opens
		// FractalScreen after its transition.
		tap(20, 20);
		tap(460, 20);
		tap(20, 780);
		tap(460, 780);
		frames(35);
		assertTrue(game.getScreen() instanceof FractalScreen);

		playing();
		// From the pause, the same corners in reverse order open ForcesScreen.
		input.keyDown(Keys.BACK);
		tap(460, 780);
		tap(20, 780);
		tap(460, 20);
		tap(20, 20);
		frames(35);
		assertTrue(game.getScreen() instanceof ForcesScreen);
	}
}
