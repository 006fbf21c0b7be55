package com.drabelia.framework;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.drabelia.hithitboom.MainGame;

/**
 * Lets the game's tests see what stands on a screen, and records what is drawn.
 */
public class Probe {
	public static Array<GameComponent> components(BaseScreen screen) {
		return new Array<GameComponent>(screen.gameComponents);
	}

	/**
	 * A bare screen of the game whose batch records what its components draw.
	 */
	public static BaseScreen screen(MainGame game) {
		BaseScreen screen = new BaseScreen(game, false);
		screen.batch = new RecordingBatch();
		return screen;
	}

	public static boolean paused(BaseScreen screen) {
		return screen.paused;
	}

	public static <T> int count(BaseScreen screen, Class<T> type) {
		int count = 0;
		for (GameComponent component : screen.gameComponents)
			if (type.isInstance(component))
				count++;
		return count;
	}

	public static String text(BitmapTextComponent component) {
		return component.text;
	}

	/**
	 * Records each region drawn as { x, y, srcX, srcY, srcWidth, srcHeight }.
	 */
	public static class RecordingBatch extends SpriteBatch {
		public Array<float[]> draws = new Array<float[]>();

		@Override
		public void draw(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
			draws.add(new float[] { x, y, srcX, srcY, srcWidth, srcHeight });
		}

		@Override
		public void draw(Texture texture, float x, float y, float width, float height) {
			draws.add(new float[] { x, y, 0, 0, width, height });
		}

		@Override
		public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height,
				float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
				boolean flipX, boolean flipY) {
			draws.add(new float[] { x, y, srcX, srcY, srcWidth, srcHeight });
		}
	}
}
