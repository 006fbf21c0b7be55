package com.drabelia.framework;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Precomputes points spaced by arc length along a Catmull-Rom spline, with matching tangents and
 * headings. Only cyclic paths are computed; with cyclic false the lists stay empty.
 */
public class CatmullRomPath2D {
	
	// First resampling points some amount
	// This is to get rid of partially non-spaced paths due to too sharp corners.
	// Then from this upsampled list pick even points
	int ORIGINAL_SAMPLES = 10000;
	/**
	 * 10000 dense samples divided by 5 gives 2000 evenly spaced points.
	 */
	int DOWNSAMPLE_DIVIDER = 5;
	
	ArrayList<Vector2> evenPoints;
	ArrayList<Vector2> nonEvenPoints;
	ArrayList<Vector2> evenTangents;
	ArrayList<Float> evenHeadings;
	ArrayList<Vector2> nonEvenTangents;
	ArrayList<Float> nonEvenHeadings;

	Vector2[] controlPoints;

	int segmentsPer100Pixels; // How many segments to generate per 100 pixels length.

	public CatmullRomPath2D(Vector2[] controlPoints,
			 int segmentsPer100Pixels, boolean cyclic) {
		super();
		this.controlPoints = controlPoints;
		this.segmentsPer100Pixels = segmentsPer100Pixels;
		
		// Instantiate all the lists
		evenPoints = new ArrayList<Vector2>();
		nonEvenPoints = new ArrayList<Vector2>();
		evenTangents = new ArrayList<Vector2>();
		evenHeadings = new ArrayList<Float>();
		nonEvenTangents = new ArrayList<Vector2>();
		nonEvenHeadings = new ArrayList<Float>();
		
		if(cyclic)
			preCalcCyclic();
	}

	/**
	 * time must lie in [0, 1]; the index truncates, e.g. 2000 points and time 0.5 gives index 999.
	 * Values outside the range throw IndexOutOfBoundsException.
	 */
	public Vector2 getEvenPoint(float time) {
		return evenPoints.get((int) ((evenPoints.size() - 1) * time));
	}
	
	public Vector2 getEvenTangent(float time) {
		// Tangents and headings are indexed with the point count, so all three lists line up.
		return evenTangents.get((int) ((evenPoints.size() - 1) * time));
	}
	
	public float getEvenHeading(float time) {
		return evenHeadings.get((int) ((evenPoints.size() - 1) * time));
	}

	private void preCalcCyclic() {
		// Lists for holding calculated values
		ArrayList<Vector2> tempPoints = new ArrayList<Vector2>();
		
		ArrayList<Float> totalDistances = new ArrayList<Float>();
		float totalDistance = 0;

		// First path sampling
		Path<Vector2> path = new CatmullRomSpline<Vector2>(controlPoints, true /* cyclic */);
		Vector2 previousPos = null;
		for (int num = 0; num < ORIGINAL_SAMPLES; num++) {
			Vector2 catmullPos = new Vector2();
			// num / ORIGINAL_SAMPLES stays below 1, so the closing point of the cyclic spline is
			// not sampled twice.
			tempPoints.add(path.valueAt(catmullPos, (float) num / ORIGINAL_SAMPLES));
			// Cumulative length with one entry per sample, 0 for the first, so each entry lines up
			// with its sample; the closing segment back to the start is not included.
			if (previousPos != null) {
				totalDistance += previousPos.dst(catmullPos);
			}
			totalDistances.add(totalDistance);
			previousPos = catmullPos;
		}
		// Turns lengths into fractions of the total, ending at 1.
		normalizeTotalDistances(totalDistances, totalDistance);
		evenPoints = resampleEven(tempPoints, totalDistances);
		
		// Calculate tangents & atans based on resampled path
		evenHeadings = calcHeadingsCyclic(evenPoints, evenTangents);		
	}

	/**
	 * Neighbour indices wrap, so the first point uses the last as its previous and the last uses
	 * the first as its next.
	 */
	ArrayList<Float> calcHeadingsCyclic(ArrayList<Vector2> vectors, ArrayList<Vector2> tangents) {
		
		ArrayList<Float> headings = new ArrayList<Float>();
		
		for(int i = 0; i<vectors.size(); i++) {
			
			// Calculate tangents
			int prev = i-1;
			int next = i+1;
			
			if(i == 0) {
				prev = vectors.size()-1;
				next = i+1;
			} else if(i == vectors.size()-1) {
				prev = i-1;
				next = 0;
			} else {
				prev = i-1;
				next = i+1;
			}
			
			tangents.add(tangent(vectors.get(prev), vectors.get(next)));
			headings.add(vectorToAngle(tangent(vectors.get(prev), vectors.get(next))));
		}
		return headings;
	}

	

	void normalizeTotalDistances(ArrayList<Float> buffer, float totalDistance) {
		for (int i = 0; i < buffer.size(); i++) {
			buffer.set(i, buffer.get(i) / totalDistance);
		}
	}

	/**
	 * Scans the dense samples once, taking for each target fraction i / n the first sample whose
	 * fraction reaches it. Spacing is therefore even only to the resolution of the dense samples.
	 */
	ArrayList<Vector2> resampleEven(ArrayList<Vector2> sourcePoints, ArrayList<Float> totalDistances) {

		int numFinalSamples = sourcePoints.size() / DOWNSAMPLE_DIVIDER;
		float stepLength = 1.f / numFinalSamples; // 1 = normalized path length
		ArrayList<Vector2> resampledPoints = new ArrayList<Vector2>();
		int sourceInd = 0;
		for (int i = 0; i < numFinalSamples; i++) {
			while (totalDistances.get(sourceInd) < (i * stepLength)
					&& sourceInd < sourcePoints.size()) {
				sourceInd++;
			}
			resampledPoints.add(sourcePoints.get(sourceInd));
		}		
		return resampledPoints;
	}
	
	/**
	 * A central difference over two steps; cpy keeps the input vectors unchanged.
	 */
	Vector2 tangent(Vector2 v1, Vector2 v2) {
		Vector2 result = v2.cpy();
		return result.sub(v1).scl(0.5f);
	}

	/**
	 * Radians from the +x axis, in the range (-π, π].
	 */
	float vectorToAngle(Vector2 vector) {
		return (float) Math.atan2(vector.y, vector.x);
	}

}
