/*
 * Small numeric helpers: linear interpolation, and standard normal samples made by the Box-Muller
 * method.
 */
package com.drabelia.framework;

import com.badlogic.gdx.math.MathUtils;

public class MathHelper {
	
	/**
	 * Not clamped: Lerp(10, 20, 0.25) gives 12.5.
	 */
	public static float Lerp(float value1, float value2, float amount) {
		return value1 + (value2 - value1) * amount;
	}

	public static float gaussianRandom(){
	    float u1 = MathUtils.random(1f);
	    float u2 = MathUtils.random(1f);
	    float s = (float) Math.sqrt(-2.0 * Math.log(u1)) * MathUtils.sin(MathUtils.PI2 * u2);
	    float mean = 0f;
	    float stdDev = 1f;
	    return mean + stdDev * s;	
	}
}
