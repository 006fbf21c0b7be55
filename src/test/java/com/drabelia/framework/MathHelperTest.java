/*
 * Checks Lerp, the Gaussian sampler, the floor on the score and image loading.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.drabelia.hithitboom.HeadlessTest;
import com.drabelia.hithitboom.MainGame;
import org.junit.Test;

import static org.junit.Assert.*;

public class MathHelperTest extends HeadlessTest {
	@Test
	public void lerpExtrapolatesAndGaussianRandomIsStandardNormal() {
		assertEquals(3, MathHelper.Lerp(2, 4, 0.5f), 0);
		// t = 2 runs past the end: 2 + (4 - 2) * 2 = 6.
		assertEquals(6, MathHelper.Lerp(2, 4, 2), 0);
		// A fixed seed makes the 20000 samples repeatable, so the mean and mean-square bounds hold
		// on every run.
		MathUtils.random.setSeed(1);
		double sum = 0, squares = 0;
		for (int i = 0; i < 20000; i++) {
			float value = MathHelper.gaussianRandom();
			sum += value;
			squares += value * value;
		}
		assertEquals(0, sum / 20000, 0.03);
		assertEquals(1, squares / 20000, 0.05);
	}

	@Test
	public void theScoreNeverGoesBelowZeroAndLoadImageLoads() {
		MainGame.setScore(3);
		// 3 - 5 stops at 0 instead of -2.
		MainGame.changeScore(-5);
		assertEquals(0, MainGame.getScore());
		MainGame.changeScore(7);
		assertEquals(7, MainGame.getScore());

		Texture picture = game.loadImage("textures/marketing/popup10games.png");
		assertTrue(game.assetManager.isLoaded("textures/marketing/popup10games.png"));
		assertEquals(480, picture.getWidth());
	}
}
