package com.drabelia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.SnapshotArray;
import com.drabelia.hithitboom.MainGame;

/**
 * Base of every screen: a 480x800 y-up world, its game components in draw order, input handed to
 * them from the topmost down, and a fade to black into the next screen.
 */
public class BaseScreen extends InputAdapter implements Screen {

	static final float FADE_TIME = 0.5f;

	public MainGame game;
	public SpriteBatch batch;
	/**
	 * While set, render fills the screen with this four-corner gradient first: bottom left,
	 * bottom right, top right, top left.
	 */
	protected Color[] bgrGradientColors;
	/**
	 * While true, components are drawn but not updated.
	 */
	protected boolean paused;

	OrthographicCamera camera;
	ShapeRenderer shapeRenderer;
	/**
	 * A snapshot array, so components can be added and removed while the list is being walked.
	 */
	SnapshotArray<GameComponent> gameComponents = new SnapshotArray<GameComponent>(GameComponent.class);
	Vector3 touchPoint = new Vector3();

	BaseScreen source;
	BaseScreen next;
	float fadeTime;
	float delta;

	public BaseScreen(MainGame game, boolean paused) {
		this.game = game;
		this.paused = paused;
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 480, 800);
	}

	/**
	 * Equal draw orders keep the order they were added in.
	 */
	public void addGameComponent(GameComponent component, int drawOrder) {
		component.drawOrder = drawOrder;
		int i = gameComponents.size;
		while (i > 0 && gameComponents.get(i - 1).drawOrder > drawOrder)
			i--;
		gameComponents.insert(i, component);
	}

	public void addGameComponent(GameComponent component) {
		addGameComponent(component, component.drawOrder);
	}

	public void removeGameComponent(GameComponent component) {
		gameComponents.removeValue(component, true);
	}

	/**
	 * Clears the frame and leaves the batch begun after the components are drawn; the caller ends
	 * it, then calls handleFade().
	 */
	@Override
	public void render(float delta) {
		this.delta = delta;
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		if (bgrGradientColors != null) {
			shapeRenderer.setProjectionMatrix(camera.combined);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.rect(0, 0, 480, 800, bgrGradientColors[0], bgrGradientColors[1],
					bgrGradientColors[2], bgrGradientColors[3]);
			shapeRenderer.end();
		}
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		GameComponent[] components = gameComponents.begin();
		for (int i = 0, n = gameComponents.size; i < n; i++) {
			components[i].render(delta, !paused);
		}
		gameComponents.end();
	}

	public void fadeInto(BaseScreen next) {
		next.source = this;
		this.next = next;
		fadeTime = 0;
	}

	public void fadeIntoSource() {
		next = source;
		fadeTime = 0;
	}

	/**
	 * Draws the running fade and, once it is complete, shows the next screen. A screen left for
	 * the one it came from is done with and disposed.
	 */
	public void handleFade() {
		if (next == null)
			return;
		fadeTime += delta;
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(0, 0, 0, Math.min(1, fadeTime / FADE_TIME));
		shapeRenderer.rect(0, 0, 480, 800);
		shapeRenderer.end();
		if (fadeTime >= FADE_TIME) {
			BaseScreen screen = next;
			next = null;
			game.setScreen(screen);
			if (screen == source)
				dispose();
		}
	}

	/**
	 * Hue, saturation and brightness in 0..1 to 0xRRGGBB.
	 */
	public static int HSBtoRGB(float hue, float saturation, float brightness) {
		return Color.rgb888(new Color().fromHsv(hue * 360f, saturation, brightness));
	}

	/**
	 * Escape stands for the phone's back key on the desktop.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.ESCAPE)
			return keyDown(Keys.BACK);
		return false;
	}

	/**
	 * Offers a touch in window coordinates to the components, topmost first, as a tap (0), a
	 * touch-down (1), a pan (2) or a pan stop (3), in world coordinates.
	 */
	boolean offer(int kind, float x, float y, float deltaX, float deltaY) {
		camera.unproject(touchPoint.set(x, y, 0));
		deltaX *= camera.viewportWidth / Gdx.graphics.getWidth();
		deltaY *= -camera.viewportHeight / Gdx.graphics.getHeight();
		GameComponent[] components = gameComponents.begin();
		try {
			for (int i = gameComponents.size - 1; i >= 0; i--) {
				GameComponent c = components[i];
				if (kind == 0 ? c.handleTap(touchPoint.x, touchPoint.y)
						: kind == 1 ? c.handleTouchDown(touchPoint.x, touchPoint.y)
						: kind == 2 ? c.handlePan(touchPoint.x, touchPoint.y, deltaX, deltaY)
						: c.handlePanStop(touchPoint.x, touchPoint.y))
					return true;
			}
			return false;
		} finally {
			gameComponents.end();
		}
	}

	@Override
	public void show() {
		next = null;
		Gdx.input.setInputProcessor(new InputMultiplexer(this, new GestureDetector(new GestureDetector.GestureAdapter() {
			@Override
			public boolean tap(float x, float y, int count, int button) {
				return offer(0, x, y, 0, 0);
			}

			@Override
			public boolean touchDown(float x, float y, int pointer, int button) {
				return offer(1, x, y, 0, 0);
			}

			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY) {
				return offer(2, x, y, deltaX, deltaY);
			}

			@Override
			public boolean panStop(float x, float y, int pointer, int button) {
				return offer(3, x, y, 0, 0);
			}
		})));
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		batch.dispose();
		shapeRenderer.dispose();
	}
}
