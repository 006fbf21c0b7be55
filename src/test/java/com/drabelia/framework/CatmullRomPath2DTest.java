/*
 * Builds a path through eight points spaced 45 degrees apart on a circle of radius 100 around
 * (240, 400), and checks its even points, tangents and headings.
 */
package com.drabelia.framework;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

import static org.junit.Assert.*;

public class CatmullRomPath2DTest {
	static Vector2[] controlPoints = new Vector2[8];
	static {
		for (int i = 0; i < 8; i++)
			controlPoints[i] = new Vector2(100, 0).rotateDeg(45 * i).add(240, 400);
	}

	@Test
	public void aCyclicPathGivesEvenlySpacedPointsWithMatchingTangentsAndHeadings() {
		CatmullRomPath2D path = new CatmullRomPath2D(controlPoints, 10, true);
		int count = path.evenPoints.size();
		assertEquals(2000, count);
		// Points are even to the resolution of the dense samples they are picked from.
		CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>(controlPoints, true);
		float sampleStep = 0, length = 0;
		for (int i = 0; i < path.ORIGINAL_SAMPLES; i++) {
			float step = spline.valueAt(new Vector2(), (float) i / path.ORIGINAL_SAMPLES)
					.dst(spline.valueAt(new Vector2(), (float) (i + 1) / path.ORIGINAL_SAMPLES));
			sampleStep = Math.max(sampleStep, step);
			length += step;
		}
		// Each gap, including the wrap from the last point back to the first, must match the mean
		// spacing to within the largest dense step.
		for (int i = 0; i < count; i++)
			assertEquals(length / count, path.evenPoints.get(i).dst(path.evenPoints.get((i + 1) % count)), sampleStep);

		for (float time : new float[] { 0.25f, 0.5f, 0.9f }) {
			// time 0.25 picks index (int)(1999 * 0.25) = 499; the tangent is half the difference
			// of its two neighbours and the heading is that tangent's angle.
			int i = (int) ((count - 1) * time);
			Vector2 along = path.evenPoints.get(i + 1).cpy().sub(path.evenPoints.get(i - 1)).scl(0.5f);
			assertSame(path.evenPoints.get(i), path.getEvenPoint(time));
			assertEquals(along, path.getEvenTangent(time));
			assertEquals(along.angleRad(), path.getEvenHeading(time), 0.0001f);
		}
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void aPathThatIsNotCyclicStaysEmpty() {
		new CatmullRomPath2D(controlPoints, 10, false).getEvenPoint(0);
	}
}
