/*
 * Draws a kaleidoscope-style trail. A point bounces inside the cube from -1 to 1 on each axis and
 * is pushed by random force fields, and each update leaves a colored shape at its position. At
 * draw time every trail point is turned by a spinning matrix, copied once per radial copy matrix,
 * sorted by depth and projected with perspective scaling around a 480-wide layout. randomize()
 * must run before render, because render reads velocity, the copy matrices, the force fields and
 * activeShape; the constructor calls it. explode() only starts a timer that darkens every shape
 * while it runs down.
 */
package com.drabelia.hithitboom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.GameComponent;
import com.drabelia.framework.MathHelper;

public class PsychoDrawer extends GameComponent {
	// one drawn shape instance, sortable by depth
	public class Position implements Comparable<Position> {
		public Vector3 vector;
		public Color color;
		public Texture shape;

		public Position(Vector3 vector, Color color, Texture shape) {
			this.vector = vector;
			this.color = color;
			this.shape = shape;
		}

		/**
		 * Orders by z ascending, so after sorting the smallest z, which gets the largest zdiv and
		 * the smallest scale in render, is drawn first and nearer shapes cover it.
		 */
		@Override
		public int compareTo(Position compared) {
			return vector.z < compared.vector.z ? -1
					: (vector.z > compared.vector.z ? 1 : 0);
		}
	}

	Texture dynamicTexture;
	Pixmap dynamicPixmap;
	int testIndex = 0;
	boolean drawPointer = true;
	int drawPointerFrames = 180;
	int xCoord;
	int yCoord;
	int pixelValue;
	int pixelValueRed;
	int pixelValueGreen;
	int pixelValueBlue;

	Matrix4 mat;
	float rotSpeedX;
	float rotSpeedY;
	float rotSpeedZ;
	Vector3 velocity;
	Vector3[] forceFieldPositions;
	float[] forceFieldPowers;
	Array<Matrix4> localToGlobalMatrixes;
	Texture activeShape;
	String[] shapeNames = { "donut", "gear", "rectangle", "round", "star",
			"diamond", "honeycomb", "complex1", "torusknot", "spikeball" };

	// explode effects
	float explodeEffectTime = 0.0f;
	float explodeScaler = 0.0f;
	float zdiv = 0.0f;
	Vector3 tempVect = new Vector3(0.0f, 0.0f, 0.0f);
	Vector3 tempVect2 = new Vector3(0.0f, 0.0f, 0.0f);
	Matrix4 tempMat = new Matrix4();

	// color cyclings
	float colorHue = 0.0f;
	float bgrColorHue = 0.0f;

	// position arrays
	Vector3 pos;
	Array<Position> positions;
	Array<Position> tempPositions = new Array<Position>();
	int maxPositions;

	public PsychoDrawer(BaseScreen screen) {
		super(screen);
		// The 480 by 800 pixmap is allocated here and freed in dispose.
		dynamicPixmap = new Pixmap(480, 800, Pixmap.Format.RGBA8888);
		pos = new Vector3(0.0f, 0.0f, 0.0f);
		positions = new Array<Position>();

		// Trail length; with 50 points and 5 copies, render rebuilds, sorts and draws 250 shapes
		// per frame.
		maxPositions = 50;

		mat = new Matrix4().idt();

		randomize();
	}

	public int getMaxPositions() {
		return maxPositions;
	}

	public void setMaxPositions(int numberOfPositions) {
		maxPositions = numberOfPositions;
	}

	public void randomize() {
		Gdx.app.debug("Drabelia", "PsychoDrawer randomized");
		randomizeVelocity();
		randomizeLocalMatrixRotation();
		randomizeLocalToGlobalMatrixes();
		randomizeForceFields();
		randomizeShape();
	}

	void randomizeVelocity() {
		velocity = new Vector3(MathUtils.random(-0.05f, 0.05f),
				MathUtils.random(-0.05f, 0.05f), MathUtils.random(-0.05f, 0.05f));
		// nor() leaves a zero vector unchanged, so a length below 0.5 marks a failed normalization
		// and +X is used instead.
		velocity.nor();
		if (velocity.len() < 0.5f) {
			Gdx.app.debug("Drabelia", "Vector normalization failed");
			velocity = new Vector3(1.0f, 0.0f, 0.0f);
		}
		// Speed of 0.02 to 0.07 units, applied once per update in render.
		velocity.scl(MathUtils.random(0.02f, 0.07f));
	}

	void randomizeLocalMatrixRotation() {
		// Degrees per update about each axis, fed to Matrix4.rotate in render.
		rotSpeedX = MathUtils.random(-1.5f, 1.5f);
		rotSpeedY = MathUtils.random(-1.5f, 1.5f);
		rotSpeedZ = MathUtils.random(-1.5f, 1.5f);
	}

	void randomizeLocalToGlobalMatrixes() {
		localToGlobalMatrixes = new Array<Matrix4>();
		// MathUtils.random(int, int) includes both bounds, so there are 4, 5 or 6 copies.
		int numCopies = MathUtils.random(4, 6);
		float translation = MathUtils.random(0.0f, 0.8f);

		for (int i = 0; i < numCopies; i++) {
			Matrix4 localToGlobalMatrix = new Matrix4().idt();
			// Rotating before translating moves each copy out along its own rotated x axis, so 5
			// copies with translation 0.5 sit 0.5 from the center at 0, 72, 144, 216 and 288
			// degrees.
			localToGlobalMatrix.rotate(Vector3.Z, i * (360.0f / numCopies));
			localToGlobalMatrix.translate(translation, 0.0f, 0.0f);
			localToGlobalMatrixes.add(localToGlobalMatrix);
		}
	}

	void randomizeForceFields() {
		// One to five fields, each at a random point of the cube with a power of 0.5 to 3.
		forceFieldPositions = new Vector3[MathUtils.random(1, 5)];
		forceFieldPowers = new float[forceFieldPositions.length];
		for (int i = 0; i < forceFieldPositions.length; i++) {
			forceFieldPositions[i] = new Vector3(MathUtils.random(-1.0f, 1.0f),
					MathUtils.random(-1.0f, 1.0f), MathUtils.random(-1.0f, 1.0f));
			forceFieldPowers[i] = MathUtils.random(0.5f, 3.0f);
		}
	}

	void randomizeShape() {
		// random(int) includes its bound, so any of the ten names can be picked; that texture must
		// already be loaded in the asset manager.
		int shapeNum = MathUtils.random(shapeNames.length - 1);
		activeShape = screen.game.assetManager.get("textures/shapes/"
				+ shapeNames[shapeNum] + ".png", Texture.class);
	}

	/**
	 * Box-Muller transform: two uniform draws give a sample with mean 0 and standard deviation 1.
	 */
	float gaussianRandom() {
		float u1 = MathUtils.random(1.0f);
		float u2 = MathUtils.random(1.0f);
		float randStdNormal = (float) Math.sqrt(-2.0 * Math.log(u1))
				* MathUtils.sin(MathUtils.PI2 * u2);
		float mean = 0.0f;
		float stdDev = 1.0f;
		return mean + stdDev * randStdNormal;
	}

	// most simple 2d fall off function
	double fallOffDistance(double distSq, double radiusSq) {
		// Gaussian falloff: 1 at distance 0, about 0.61 when the distance equals the radius.
		return Math.exp(-distSq / (2.0 * radiusSq));
	}

	/**
	 * Normal distribution method
	 * 
	 * @param x
	 *            value to fetch normal distribution sample from
	 */
	public static double phi(double x) {
		return Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
	}

	/**
	 * Normal distribution method
	 * 
	 * @param x
	 *            value to fetch normal distribution sample from
	 * @param mu
	 *            mu as in normal distribution function
	 * @param sigma
	 *            sigma as in normal distribution function
	 */
	public static double phi(double x, double mu, double sigma) {
		// Scaled density: with mu 0 and sigma 3, x = 0.3 gives phi(0.1) / 3, about 0.132.
		return phi((x - mu) / sigma) / sigma;
	}

	public void explode() {
		explodeEffectTime = 1.0f;
	}

	@Override
	public void render(float delta, boolean update) {
		// Only the update pass moves the point, grows the trail, steers and spins; a render with
		// update false redraws the current state.
		if (update) {
			tempVect.set(velocity);
			tempVect.scl(delta);
			// pos moves by the full velocity each update, regardless of delta.
			pos = pos.add(velocity);

			// A component flips only when the point is outside the cube and still heading outward,
			// so an overshooting point is turned back once instead of flipping every frame while
			// it is out.
			if (pos.x < -1.0f && velocity.x < 0.0f)
				velocity.x = -velocity.x;
			if (pos.x > 1.0f && velocity.x > 0.0f)
				velocity.x = -velocity.x;
			if (pos.y < -1.0f && velocity.y < 0.0f)
				velocity.y = -velocity.y;
			if (pos.y > 1.0f && velocity.y > 0.0f)
				velocity.y = -velocity.y;
			if (pos.z < -1.0f && velocity.z < 0.0f)
				velocity.z = -velocity.z;
			if (pos.z > 1.0f && velocity.z > 0.0f)
				velocity.z = -velocity.z;

			// The hue is converted to RGB, shifted left 8 bits, and given 0xFF in the low byte as
			// alpha, the RGBA8888 layout that Color(int) reads.
			positions.add(new Position(pos.cpy(), new Color((BaseScreen
					.HSBtoRGB(colorHue, 1.0f, 1.0f) << 8) | 0xFF), activeShape));
			// Adding one point and dropping the oldest keeps a steady trail of maxPositions
			// entries.
			if (positions.size > maxPositions) {
				positions.removeIndex(0);
			}

			for (int f = 0; f < forceFieldPositions.length; f++) {
				// The direction runs from the field to the point, so fields push the point away;
				// only points closer than 0.5 and not exactly on the field are affected.
				Vector3 forceDirection = pos.cpy().sub(forceFieldPositions[f]);
				float forceDistance = forceDirection.len();
				if (forceDistance > 0.0f && forceDistance < 0.5f) {
					forceDirection.nor();
					// Example: distance 0.3, power 2 and delta 1/60 add about 0.132 × 2 / 60 ≈
					// 0.0044 to velocity.
					forceDirection.scl((float) phi(forceDistance, 0.0f, 3.0f)
							* forceFieldPowers[f] * delta);

					velocity.add(forceDirection);
				}
			}

			// The hue steps 0.01 per update and resets to 0 once past 1, a full color cycle about
			// every 101 updates.
			colorHue += 0.01;
			if (colorHue > 1.0f)
				colorHue = 0.0f;

			tempVect.set(pos);
			tempVect.mul(mat);
			// The whole figure's spin accumulates in mat, so each update adds rotSpeedX, rotSpeedY
			// and rotSpeedZ degrees.
			mat.rotate(Vector3.X, rotSpeedX);
			mat.rotate(Vector3.Y, rotSpeedY);
			mat.rotate(Vector3.Z, rotSpeedZ);

			// Goes below zero after the effect ends; it is clamped at 0 where it is read.
			explodeEffectTime -= delta;
		}

		// calculate all positions, one copy per local to global matrix
		tempPositions.clear();
		// Each trail point goes through the shared spin matrix and then through every copy matrix,
		// giving positions.size × copies entries, rebuilt each frame.
		for (int i = 0; i < positions.size; i++) {
			tempVect.set(positions.get(i).vector);
			tempVect.mul(mat);

			for (int matrixInd = 0; matrixInd < localToGlobalMatrixes.size; matrixInd++) {
				tempVect2.set(tempVect);
				tempVect2.mul(localToGlobalMatrixes.get(matrixInd));
				tempPositions
						.add(new Position(tempVect2.cpy(),
								positions.get(i).color, positions.get(i).shape));
			}
		}

		tempPositions.sort();
		// Taken from the remaining explode time clamped at 0, so it is greatest right after
		// explode() and 0 once the timer has run out.
		explodeScaler = MathHelper.Lerp(0.0f, 1.0f,
				Math.max(0.0f, explodeEffectTime));

		for (int i = 0; i < tempPositions.size; i++) {
			Texture tempShape = tempPositions.get(i).shape;
			// Perspective divisor: z = 1 gives zdiv 1 and full size; z = -1 gives zdiv 3 and one
			// third of the size.
			zdiv = (2.0f - tempPositions.get(i).vector.z);
			// Subtracting the scaler from RGB darkens every shape equally during an explosion, and
			// alpha is untouched; the copy keeps the stored trail color unchanged.
			screen.batch.setColor(new Color(tempPositions.get(i).color).sub(
					explodeScaler, explodeScaler, explodeScaler, 0.0f));
			// Projection centered on (240, 440): x = 1 at z = 0 maps to 1/2 × 240 + 240 = 360.
			xCoord = (int) ((tempPositions.get(i).vector.x / zdiv) * 240.0f + 240.0f);
			yCoord = (int) ((tempPositions.get(i).vector.y / zdiv) * 360.0f + 440.0f);

			// The origin is the texture center, so the 1/zdiv scale shrinks each shape about its
			// own middle.
			screen.batch.draw(tempShape, xCoord - tempShape.getWidth() / 2,
					yCoord - tempShape.getHeight() / 2, tempShape.getWidth() / 2,
					tempShape.getHeight() / 2, tempShape.getWidth(),
					tempShape.getHeight(), 1.0f / zdiv, 1.0f / zdiv, 0, 0, 0,
					tempShape.getWidth(), tempShape.getHeight(), false, false);
		}

		// Resets the tint so that later drawing with the batch is not colored.
		screen.batch.setColor(Color.WHITE);
	}

	@Override
	public void dispose() {
		super.dispose();
		dynamicPixmap.dispose();
	}
}
