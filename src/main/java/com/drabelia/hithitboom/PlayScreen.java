/*
 * Runs the game through three states held in state: the menu, play with a pause overlay, and game
 * over. openMenu, startGame and gameOver each call clear to take down and dispose everything put
 * up with show, then put up their own buttons. pauseGame lays an overlay on top and resumeGame
 * takes it off. During play, render advances the item timer, and running past timeLimit calls
 * itemMissed, which spends a shield or ends the game. handleAction tells its sources apart by
 * identity, and render ends the batch BaseScreen left begun before calling handleFade.
 */
package com.drabelia.hithitboom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.drabelia.framework.AnimatedTexture;
import com.drabelia.framework.AudioManager;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.BitmapNumber;
import com.drabelia.framework.BitmapText;
import com.drabelia.framework.BooleanButton;
import com.drabelia.framework.Button;
import com.drabelia.framework.CodePad;
import com.drabelia.framework.EventLog;
import com.drabelia.framework.GameComponent;
import com.drabelia.framework.MathHelper;
import com.drabelia.framework.ScoreManager;
import com.drabelia.framework.Sprite2D;
import com.drabelia.framework.StatisticsManager;
import com.drabelia.framework.UIActionListener;
import com.drabelia.hithitboom.gameplayobjetcs.Bonus;
import com.drabelia.hithitboom.gameplayobjetcs.Decal;
import com.drabelia.hithitboom.gameplayobjetcs.HighScoreTextFlyer;
import com.drabelia.hithitboom.gameplayobjetcs.ReactionTimeTextFlyer;
import com.drabelia.hithitboom.gameplayobjetcs.SavedByShieldTextFlyer;
import com.drabelia.hithitboom.gameplayobjetcs.UnlockTextFlyer;

/**
 * The game: the main menu, play with its pause, and game over. Each item carries four decals; each
 * HIT knocks one off and the HIT after the last booms the item before its time runs out.
 */
public class PlayScreen extends BaseScreen implements UIActionListener {
	/**
	 * Values of state; render, handleAction and keyDown branch on them.
	 */
	static final int MENU = 0;
	static final int PLAY = 1;
	static final int GAME_OVER = 2;

	/**
	 * Seconds an item stands at speed 1; the limit is this divided by the speed.
	 */
	static float itemTimeLimit = 4.0f;
	/**
	 * Each boom multiplies speed by this: after 10 booms speed is about 1.344, so the limit falls
	 * from 4 to about 2.98 seconds.
	 */
	static float speedUpPerBoom = 1.03f;
	/**
	 * Points for an instant boom and for one at the time limit, lerped between by the time taken.
	 */
	static int[] boomPoints = { 100, 10 };
	/**
	 * Every 10th boom (booms % 10 == 0) raises the game level and flies the LEVEL text.
	 */
	static int boomsPerLevel = 10;
	/**
	 * Score needed for 1, 2, 3, 4 and 5 stars.
	 */
	static int[] starScores = { 500, 1500, 3000, 5000, 8000 };
	/**
	 * Games played at which the marketing popups 2, 3, 4, 5 and 6 open.
	 */
	static int[] popupGames = { 10, 20, 30, 50, 5 };
	/**
	 * Each boom launches a bonus when MathUtils.random() falls below this.
	 */
	static float bonusChance = 0.2f;
	/**
	 * addShield refuses past this, and render draws the texture shields1 to shields3 for the
	 * current count.
	 */
	static int maxShields = 3;
	/**
	 * The menu's code opens FractalScreen, the pause's ForcesScreen.
	 */
	static String[] codes = { "0123", "3210" };
	/**
	 * nextItem picks an index here, and the decal textures use that index plus one, so index 2
	 * gives decals/eye3left and so on.
	 */
	static String[] itemNames = { "suorez", "obame", "crumpo", "dogu", "trull", "sussexkid", "sleth",
			"santaboy", "skullsanta" };
	/**
	 * hit pops decals from the end of this order, so the right arm goes first and the left eye
	 * last.
	 */
	static String[] decalNames = { "eye%dleft", "eye%dright", "arm%dleft", "arm%dright" };
	/**
	 * Paired by index with decalNames and relative to the item's centre at (240, 440), so the
	 * first decal sits at (190, 480).
	 */
	static Vector2[] decalOffsets = { new Vector2(-50, 40), new Vector2(50, 40), new Vector2(-150, -30),
			new Vector2(150, -30) };

	/**
	 * The level this screen was opened for, which keys the stored high score and the submitted
	 * stats; the level MainGame raises during play is separate.
	 */
	int level;
	int state;
	/**
	 * Picked once per screen from demosong1 to demosong6, both ends included, and replayed by the
	 * menu, the game and the music switch.
	 */
	String song;
	/**
	 * What this screen put up for the current state, taken down and disposed when the state
	 * changes.
	 */
	Array<GameComponent> shown = new Array<GameComponent>();
	BitmapNumber bitmapNumber = new BitmapNumber();

	/**
	 * handleAction compares the action source with these fields by identity; menuButton is
	 * reassigned by both the pause overlay and game over.
	 */
	Button playButton, rateButton, shareButton, exitButton;
	BooleanButton soundButton, musicButton;
	Button hitButton, resumeButton, menuButton, againButton;
	CodePad fractalCode, forcesCode;

	/**
	 * Drawn at order 0, behind everything; boom calls its explode.
	 */
	PsychoDrawer psychoDrawer;
	/**
	 * Drawn at order 100 with its decals at 200, so the decals show over it.
	 */
	Sprite2D item;
	/**
	 * The item's decals still on it.
	 */
	Array<Decal> decals = new Array<Decal>();
	/**
	 * itemTime is the seconds spent on the current item and is reset by nextItem; playTime totals
	 * the game and is cut to whole seconds when stats are submitted.
	 */
	float speed, itemTime, playTime;
	/**
	 * run counts booms since the game start or the last shield save; maxRun is its highest value.
	 */
	int shields, booms, run, maxRun, bonusesCollected, highScore;
	/**
	 * firstBonus is true only for the first bonus of a game; showTapToBoom stays true until the
	 * first HIT.
	 */
	boolean firstBonus, highScoreShown, showTapToBoom, newHighScore;

	public PlayScreen(MainGame game, int level) {
		super(game, false);
		this.level = level;
		song = "demosong" + MathUtils.random(1, 6);
		openMenu();
	}

	/**
	 * Expects the texture to be loaded into the game's asset manager already, under
	 * textures/name.png.
	 */
	Texture texture(String name) {
		return game.assetManager.get("textures/" + name + ".png", Texture.class);
	}

	<T extends GameComponent> T show(T component, int drawOrder) {
		shown.add(component);
		addGameComponent(component, drawOrder);
		return component;
	}

	/**
	 * Order 1000 puts buttons above all else, so they are drawn last and offered touches first.
	 */
	Button button(String name, float x, float y) {
		return show(new Button(this, texture(name), new Vector2(x, y), this), 1000);
	}

	/**
	 * The instance initializer registers this screen as the pad's listener, since the constructor
	 * call here passes none.
	 */
	CodePad codePad(String code) {
		return new CodePad(this, code) {
			{
				addUIActionListener(PlayScreen.this);
			}
		};
	}

	/**
	 * One frame with its origin at the centre.
	 */
	AnimatedTexture centred(String name) {
		Texture texture = texture(name);
		// The halves use integer division: a texture 101 pixels wide gets origin x 50.
		return new AnimatedTexture(true, texture, new Vector2(texture.getWidth() / 2, texture.getHeight() / 2), 0, 1.0f, 1, 1);
	}

	/**
	 * The item and its decals are not in shown, so removeItem takes them down first; only
	 * components in shown are disposed.
	 */
	void clear() {
		removeItem();
		for (GameComponent component : shown) {
			removeGameComponent(component);
			component.dispose();
		}
		shown.clear();
	}

	/**
	 * Decals already knocked off keep falling until they remove themselves.
	 */
	void removeItem() {
		removeGameComponent(item);
		for (Decal decal : decals)
			removeGameComponent(decal);
		decals.clear();
	}

	void openMenu() {
		clear();
		// paused is reset so that a menu reached from the pause overlay updates its components
		// again.
		paused = false;
		state = MENU;
		EventLog.getInstance().putAppEvent("system", "screen.mainmenu");
		AudioManager audio = AudioManager.getInstance();
		audio.playMusic(song, true, false, false);
		playButton = button("buttonplay", 120, 400);
		soundButton = show(new BooleanButton(this, audio.soundsEnabled(), texture("buttonsfxon"), texture("buttonsfxoff"),
				new Vector2(120, 280), this), 1000);
		musicButton = show(new BooleanButton(this, audio.musicEnabled(), texture("buttonmusicon"), texture("buttonmusicoff"),
				new Vector2(260, 280), this), 1000);
		rateButton = button("buttonrate", 50, 170);
		shareButton = button("buttonshare", 190, 170);
		exitButton = button("buttonexit", 330, 170);
		fractalCode = show(codePad(codes[0]), 900);
	}

	void startGame() {
		clear();
		paused = false;
		state = PLAY;
		MainGame.setGameStartValues();
		EventLog.getInstance().putAppEvent("system", "screen.game");
		AudioManager.getInstance().playMusic(song, true, false, false);
		// A fresh game starts at speed 1, which gives a 4-second limit.
		speed = 1.0f;
		shields = booms = run = maxRun = bonusesCollected = 0;
		playTime = 0;
		firstBonus = showTapToBoom = true;
		highScoreShown = false;
		// Read before play begins, so the high-score flyer compares against the best from earlier
		// games.
		highScore = ScoreManager.getInstance().getHighScore(level);
		psychoDrawer = show(new PsychoDrawer(this), 0);
		hitButton = button("buttonhit", 0, 0);
		// Centres the button horizontally: x = 240 - width / 2.
		hitButton.pos.x = 240 - hitButton.size.x / 2;
		// HIT fires on touch-down instead of on tap.
		hitButton.setActivateWithTouchdown(true);
		nextItem();
	}

	void nextItem() {
		removeItem();
		// MathUtils.random(int) includes its bound, so any of the nine names can come up.
		int itemNum = MathUtils.random(itemNames.length - 1);
		item = new Sprite2D(this, centred("items/" + itemNames[itemNum]), new Vector2(240, 440), 0, Vector2.Zero);
		addGameComponent(item, 100);
		for (int i = 0; i < decalNames.length; i++) {
			Decal decal = new Decal(this, centred("decals/" + String.format(decalNames[i], itemNum + 1)),
					new Vector2(240, 440).add(decalOffsets[i]), 0, Vector2.Zero);
			decals.add(decal);
			addGameComponent(decal, 200);
		}
		// A new item gets the whole limit at the current speed.
		itemTime = 0;
		AudioManager.getInstance().playSound("zoom");
	}

	float timeLimit() {
		return itemTimeLimit / speed;
	}

	void hit() {
		showTapToBoom = false;
		// Each item takes five HITs: four knock off the decals and the fifth booms it.
		if (decals.size > 0) {
			AudioManager.getInstance().playSound("trackclick");
			decals.pop().die();
		} else {
			boom();
		}
	}

	void boom() {
		AudioManager.getInstance().playSound("explosion");
		psychoDrawer.explode();
		addGameComponent(new ReactionTimeTextFlyer(this, String.format("%.2f SEC", itemTime), new Vector2(240, 600)), 500);
		// Points fall linearly with the share of the limit used: 1 s of a 4 s limit gives
		// Lerp(100, 10, 0.25) = 77.5, cast to 77.
		MainGame.changeScore((int) MathHelper.Lerp(boomPoints[0], boomPoints[1], itemTime / timeLimit()));
		booms++;
		// run is raised before the comparison, so the first boom sets maxRun to 1.
		maxRun = Math.max(maxRun, ++run);
		if (booms % boomsPerLevel == 0) {
			MainGame.incLevel();
			EventLog.getInstance().putAppEvent("system", "session.unlock");
			addGameComponent(new UnlockTextFlyer(this, "LEVEL " + MainGame.getLevel(), new Vector2(240, 300)), 500);
		}
		// A zero high score shows no flyer, and highScoreShown keeps it to one per game.
		if (highScore > 0 && !highScoreShown && MainGame.getScore() > highScore) {
			highScoreShown = true;
			addGameComponent(new HighScoreTextFlyer(this, "NEW HIGH SCORE!", new Vector2(240, 500)), 500);
		}
		// Speed rises after scoring, so the points above use the limit the item was played under.
		speed *= speedUpPerBoom;
		if (MathUtils.random() < bonusChance)
			launchBonus();
		nextItem();
	}

	void launchBonus() {
		boolean fromLeft = MathUtils.randomBoolean();
		// Starts just off the left or right edge at a height of 300 to 650, heading inward with
		// horizontal velocity 600 and vertical velocity of -100 to 100.
		addGameComponent(new Bonus(this, new Vector2(fromLeft ? -32 : 512, MathUtils.random(300, 650)),
				new Vector2(fromLeft ? 600 : -600, MathUtils.random(-100, 100)), 0, MathUtils.random(5), firstBonus), 600);
		firstBonus = false;
	}

	/**
	 * A factor below 1 lengthens the limit, so 0.5 doubles it; the call also counts as a collected
	 * bonus.
	 */
	public void slowDown(float factor) {
		speed *= factor;
		bonusesCollected++;
	}

	/**
	 * Returns false, adding nothing, when the shields are full.
	 */
	public boolean addShield() {
		// Counted as collected even when the shields are full.
		bonusesCollected++;
		if (shields >= maxShields)
			return false;
		shields++;
		return true;
	}

	void itemMissed() {
		// A shield absorbs the miss, ends the run and brings a fresh item.
		if (shields > 0) {
			shields--;
			run = 0;
			AudioManager.getInstance().playSound("spherebreak");
			addGameComponent(new SavedByShieldTextFlyer(this, "SAVED BY SHIELD", new Vector2(240, 600)), 500);
			nextItem();
		} else {
			AudioManager.getInstance().playSound("scream");
			gameOver();
		}
	}

	void gameOver() {
		// clear takes down the HIT button, the item and the psycho drawer before the stats screen
		// goes up.
		clear();
		state = GAME_OVER;
		EventLog.getInstance().putAppEvent("system", "screen.levelstats");
		int stars = 0;
		// Counts the thresholds met: 3200 points passes 500, 1500 and 3000 but not 5000, which
		// gives 3 stars.
		while (stars < starScores.length && MainGame.getScore() >= starScores[stars])
			stars++;
		// Whether this game set a new best picks both the again button's image and the result text
		// that render draws.
		newHighScore = ScoreManager.getInstance().submitStats(level, (long) playTime, MainGame.getScore(), maxRun,
				bonusesCollected, stars).newHighScore;
		EventLog.getInstance().putAppEvent("system", "session." + stars + "stars");
		AudioManager.getInstance().playMusic("gameovermusic", false, true, false);
		againButton = button(newHighScore ? "buttonplayagain" : "buttontryagain", 120, 300);
		menuButton = button("buttonmenu", 120, 190);

		// The first milestone that this game reached opens its popup.
		StatisticsManager statistics = StatisticsManager.getInstance();
		int popupType = -1;
		// The first game with 4 or 5 stars, as counted by getTotalStars, opens popup 0 or 1;
		// otherwise the session count picks one, so the 20th session opens popup 3.
		if (stars >= 4 && statistics.getTotalStars(stars) == 1)
			popupType = stars - 4;
		for (int i = 0; i < popupGames.length && popupType < 0; i++) {
			if (statistics.getTotalSessions() == popupGames[i])
				popupType = i + 2;
		}
		if (popupType >= 0)
			fadeInto(new MarketingPopupScreen(game, popupType));
	}

	void pauseGame() {
		// The item stays up: with paused set, render stops the timers and BaseScreen draws
		// components without updating them.
		paused = true;
		EventLog.getInstance().putAppEvent("system", "screen.pause");
		resumeButton = button("buttonresume", 120, 400);
		menuButton = button("buttonmenu", 120, 290);
		forcesCode = show(codePad(codes[1]), 900);
	}

	void resumeGame() {
		paused = false;
		// The overlay's components leave the draw list here but stay in shown until the next
		// clear.
		removeGameComponent(resumeButton);
		removeGameComponent(menuButton);
		removeGameComponent(forcesCode);
	}

	@Override
	public void pause() {
		// Only unpaused play opens the overlay, so repeated pause calls add it once.
		if (state == PLAY && !paused)
			pauseGame();
	}

	@Override
	public void handleAction(Object src) {
		// The HIT button and the code pads return before the click sound; a HIT counts only during
		// unpaused play.
		if (src == hitButton) {
			if (state == PLAY && !paused)
				hit();
			return;
		}
		if (src == fractalCode) {
			fadeInto(new FractalScreen(game));
			return;
		}
		if (src == forcesCode) {
			fadeInto(new ForcesScreen(game));
			return;
		}

		AudioManager audio = AudioManager.getInstance();
		audio.playSound("wheelclick");
		EventLog log = EventLog.getInstance();
		if (src == playButton) {
			log.putAppEvent("user", "action.mainmenu.play");
			startGame();
		} else if (src == soundButton) {
			audio.soundsEnabled(soundButton.getValue());
			log.putAppEvent("user", soundButton.getValue() ? "action.mainmenu.soundon" : "action.mainmenu.soundoff");
		} else if (src == musicButton) {
			audio.musicEnabled(musicButton.getValue());
			log.putAppEvent("user", musicButton.getValue() ? "action.mainmenu.musicon" : "action.mainmenu.musicoff");
			// Replayed after the switch, so turning music back on starts the song again.
			audio.playMusic(song, true, false, false);
		} else if (src == rateButton) {
			log.putAppEvent("user", "action.mainmenu.rate");
			if (game.platAPI != null) {
				game.platAPI.rateInStore();
			} else {
				Gdx.app.debug("Drabelia", "Not implemented on this platform: Rate In Store");
			}
		} else if (src == shareButton) {
			log.putAppEvent("user", "action.mainmenu.share");
			if (game.platAPI != null) {
				game.platAPI.shareSocialText("Hit Hit Boom", "How fast can you boom them all? Play Hit Hit Boom!");
			} else {
				Gdx.app.debug("Drabelia", "Not implemented on this platform: Social Share: Hit Hit Boom");
			}
		} else if (src == exitButton) {
			log.putAppEvent("user", "action.mainmenu.exit");
			Gdx.app.exit();
		} else if (src == resumeButton) {
			log.putAppEvent("user", "action.pause.resume");
			resumeGame();
		} else if (src == menuButton) {
			// menuButton belongs to the pause overlay while paused and to game over otherwise.
			log.putAppEvent("user", paused ? "action.pause.exit" : "action.levelstats.exit");
			openMenu();
		} else if (src == againButton) {
			log.putAppEvent("user", "action.levelstats.retry");
			startGame();
		}
	}

	@Override
	public void render(float delta) {
		// Timers advance before drawing, so a miss can swap the item or end the game within this
		// frame.
		if (state == PLAY && !paused) {
			playTime += delta;
			itemTime += delta;
			if (itemTime > timeLimit())
				itemMissed();
		}

		// Leaves the batch begun, so the text drawn below joins it.
		super.render(delta);

		if (state == MENU) {
			batch.draw(texture("logo"), 40, 600);
			batch.draw(texture("textwelcome"), 40, 530);
			BitmapText.draw(batch, "VERSION " + MainGame.versionNumber, new Vector2(240, 30), 0,
					texture("fontwhite10x17"), 10, 17, 1.0f, Color.WHITE);
		} else {
			// The score sits at the top during play and mid-screen after game over.
			bitmapNumber.draw(batch, texture("numbers"), new Vector2(240, state == PLAY ? 760 : 480), MainGame.getScore());
		}
		if (state == PLAY) {
			if (shields > 0)
				batch.draw(texture("shields" + shields), 10, 744);
			if (showTapToBoom)
				batch.draw(texture("taptoboom"), 112, 150);
			if (paused)
				batch.draw(texture("pausedtext"), 80, 560);
		} else if (state == GAME_OVER) {
			batch.draw(texture(newHighScore ? "texthighscore" : "textfailed"), 80, 560);
		}

		// The batch has to end before handleFade draws its shapes over the frame.
		batch.end();
		handleFade();
	}

	@Override
	public boolean keyDown(int keycode) {
		// BACK goes one step back: it exits from the menu, returns to the menu from game over,
		// resumes from the pause and pauses during play.
		if (keycode == Keys.BACK) {
			if (state == MENU) {
				Gdx.app.exit();
			} else if (state == GAME_OVER) {
				EventLog.getInstance().putAppEvent("user", "action.levelstats.exit");
				openMenu();
			} else if (paused) {
				EventLog.getInstance().putAppEvent("user", "action.pause.back");
				resumeGame();
			} else {
				pauseGame();
			}
		}
		// On the desktop this turns Escape into a second call here with BACK; the result is false
		// either way, so the event goes on to the next input processor.
		return super.keyDown(keycode);
	}
}
