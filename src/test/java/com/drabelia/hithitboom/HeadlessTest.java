package com.drabelia.hithitboom;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.drabelia.framework.AudioManager;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.EventLog;
import com.drabelia.framework.ScoreManager;
import com.drabelia.framework.StatisticsManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import org.junit.Before;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Runs the game's real classes on libGDX's headless backend, with a 480x800 screen, a GL that
 * compiles every shader, and sounds and music that remember being played. Working files go to
 * the throwaway folder that surefire runs in.
 */
public abstract class HeadlessTest {
	protected static MainGame game;
	protected static InputProcessor input;

	/**
	 * A played sound or music track: its play count and whether it plays.
	 */
	public static class Played implements InvocationHandler {
		public int plays;
		public boolean playing;

		public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
			String name = method.getName();
			if (name.equals("play") || name.equals("loop"))
				plays++;
			playing = name.equals("play") || (playing && !name.equals("stop") && !name.equals("pause"));
			return name.equals("isPlaying") ? playing : zero(method.getReturnType());
		}
	}

	static Object zero(Class<?> type) {
		if (type == boolean.class)
			return false;
		if (type == String.class)
			return "";
		if (!type.isPrimitive() || type == void.class)
			return null;
		return type == long.class ? (Object) 0L : type == float.class ? (Object) 0f : (Object) 0;
	}

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler);
	}

	public static Played played(Object soundOrMusic) {
		return (Played) Proxy.getInvocationHandler(soundOrMusic);
	}

	public static Texture texture(String name) {
		return game.assetManager.get("textures/" + name + ".png", Texture.class);
	}

	public static Played sound(String name) {
		return played(game.assetManager.get("sounds/" + name + ".wav", Sound.class));
	}

	public static Played music(String name) {
		return played(game.assetManager.get("sounds/" + name + ".mp3", Music.class));
	}

	static void wipeSavedData() {
		Gdx.files.local("data").deleteDirectory();
		Gdx.app.getPreferences("settings").clear();
		Gdx.app.getPreferences("settings").flush();
	}

	/**
	 * Creates the game and renders frames until the splash has handed over to the menu.
	 */
	public static MainGame createGame() {
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
			Gdx.gl = Gdx.gl20 = proxy(GL20.class, (proxy, method, args) -> {
				String name = method.getName();
				if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					((IntBuffer) args[2]).put(0, 1);
				return name.equals("glCreateShader") || name.equals("glCreateProgram") ? (Object) 1 : zero(method.getReturnType());
			});
			Gdx.graphics = new MockGraphics() {
				public int getWidth() {
					return 480;
				}

				public int getHeight() {
					return 800;
				}

				public float getDeltaTime() {
					return 1 / 60f;
				}
			};
			Gdx.input = new MockInput() {
				public void setInputProcessor(InputProcessor processor) {
					input = processor;
				}
			};
			Gdx.audio = proxy(Audio.class, (proxy, method, args) -> method.getName().equals("newSound")
					? proxy(Sound.class, new Played()) : proxy(Music.class, new Played()));
		}
		wipeSavedData();
		MainGame created = new MainGame(null);
		created.create();
		long end = System.currentTimeMillis() + 60000;
		while (!(created.getScreen() instanceof PlayScreen) && System.currentTimeMillis() < end)
			created.render();
		return created;
	}

	/**
	 * Each test starts from a created game with no saved data, sound and music on.
	 */
	@Before
	public void freshGame() {
		if (game == null)
			game = createGame();
		wipeSavedData();
		EventLog.Initialize();
		StatisticsManager.Initialize(1);
		ScoreManager.Initialize(1);
		AudioManager.initialize(game);
		AudioManager.getInstance().soundsEnabled(true);
		AudioManager.getInstance().musicEnabled(true);
		MainGame.setGameStartValues();
	}

	/**
	 * Shows a screen as the game does, so it takes the input.
	 */
	public static <T extends BaseScreen> T open(T screen) {
		game.setScreen(screen);
		return screen;
	}

	public static void frames(int count) {
		for (int i = 0; i < count; i++)
			game.render();
	}

	/**
	 * The event ids logged to the current event log file, in order.
	 */
	public static Array<Long> loggedEvents() {
		Array<Long> events = new Array<Long>();
		for (EventLog.AppEvent event : new Json().fromJson(EventLog.AppEvents.class,
				Gdx.files.local("data/eventlog1.log")).appEventsList)
			events.add(event.e);
		return events;
	}

	/**
	 * A finger down and up at a point of the 480x800 world, y up.
	 */
	public static void tap(float x, float y) {
		input.touchDown((int) x, (int) (800 - y), 0, 0);
		input.touchUp((int) x, (int) (800 - y), 0, 0);
	}
}
