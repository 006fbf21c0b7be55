/*
 * Each frame, render cycles four background hues into gradient colours and moves a point inside
 * the cube from -1 to 1, reflecting a velocity component whenever the point has crossed a face
 * while still moving outward. Each new point joins a trail capped at maxPositions with the current
 * hue. Force fields closer than 0.5 push the velocity away from their centres. The trail is turned
 * by a steadily rotating view matrix, copied once per copy matrix around the Z axis, sorted by z
 * and drawn as perspective-scaled sprites. The hit button resets the point and rerandomizes
 * velocity, rotation speeds, copies, fields and background hues.
 */
package com.drabelia.hithitboom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.Button;
import com.drabelia.framework.UIActionListener;

/**
 * Draws a trail of points bouncing inside a cube, pushed by force fields and copied around the z axis
 */
public class ForcesScreen extends BaseScreen implements UIActionListener {
    /**
     * Pairs a trail point with its colour. Ordering is by ascending z, so after sorting the
     * lower-z points, which are drawn smaller, come first and are covered by the higher-z points
     * drawn after them.
     */
    public class Position implements Comparable<Position>{
        public Vector3 vector;
        public Color color;
        public Position(Vector3 vector, Color color){
            this.vector = vector;
            this.color = color;
        }
        @Override
        public int compareTo(Position compared) {
            return (vector.z < compared.vector.z ? -1 :
                    (vector.z > compared.vector.z ? 1 : 0));
        }
    }
    int testIndex = 0;
    Texture dynamicTexture;
    boolean drawPointer = true;
    int drawPointerFrames = 180;


    /**
     * Four background hues, each advanced by its own step in bgrColorDiffs every frame and wrapped
     * to 0 past 1. The first two become dark gradient colours and the last two become bright ones.
     */
    float[] bgrColorHues = new float[4];
    float[] bgrColorDiffs = new float[4];

    Texture pointer;
    Button hitButton;
    Pixmap dynamicPixmap;
    int pixelValue, pixelValueRed, pixelValueGreen, pixelValueBlue;
    Array<Matrix4> localToGlobalMatrixes;
    float rotSpeedX, rotSpeedY, rotSpeedZ; //Degrees per frame
    Vector3[] forceFieldPositions;
    float[] forceFieldPowers;
    /**
     * Divisor for perspective projection; a larger value both shrinks a sprite and pulls it toward
     * the screen centre.
     */
    float zdiv = 0;
    Vector3 tempVect = new Vector3(0f, 0f, 0f);
    Vector3 tempVect2 = new Vector3(0f, 0f, 0f);
    int xCoord;
    int yCoord;
    /**
     * pos is the moving point in cube coordinates; velocity is added to it whole once per frame.
     */
    Vector3 pos, velocity;
    /**
     * Accumulated view rotation, turned further about X, Y and Z every frame by the rotSpeed
     * values, which are in degrees.
     */
    Matrix4 mat;
    Matrix4 tempMat = new Matrix4();
    /**
     * positions holds the trail with the oldest point at index 0; tempPositions is rebuilt every
     * frame with one entry per trail point per copy matrix.
     */
    Array<Position> positions;
    Array<Position> tempPositions;
    public ForcesScreen(MainGame gam) {

        super(gam, false);


        tempPositions = new Array<Position>();

        Texture texture = gam.assetManager.get("textures/buttonhit.png", Texture.class);
        // Centres the button on the 480-wide screen along the bottom edge; for example, a
        // 200-pixel-wide texture gives x = 240 - 100 = 140.
        hitButton = new Button(this, texture, new Vector2(240 - texture.getWidth() / 2, 0), this);
        addGameComponent(hitButton, 1000);
        pointer = gam.assetManager.get("textures/shapes/round.png", Texture.class);

        // The pixmap is the same 480 by 800 size as the screen coordinates used below.
        dynamicPixmap = new Pixmap(480, 800, Pixmap.Format.RGBA8888);
        pos = new Vector3(0,0,0);
        colorHue = 0;
        bgrColorHue = 0;
        randomizeVelocity();
        positions= new Array<Position>();
        maxPositions = 50;
        randomizeForceFields();
        randomizeLocalToGlobalMatrixes();
        mat = new Matrix4().idt();
        randomizeLocalMatrixRotation();
        for (int c =0; c<3; c++) {
            bgrGradientColors = new Color[4];
        }
        // Each hue starts at a random point in 0 to 1 with a tiny per-frame step; at a step of
        // 0.001 a full cycle takes 1000 frames.
        for (int c =0; c<4; c++) {
            bgrColorDiffs[c] = MathUtils.random(0.0001f, 0.001f);
            bgrColorHues[c] = MathUtils.random(0f, 1f);
        }
    }
    void randomizeVelocity() {
        velocity = new Vector3(MathUtils.random(-0.05f, 0.05f), MathUtils.random(-0.05f, 0.05f), MathUtils.random(-0.05f, 0.05f));

        // nor turns the random vector into a unit direction. A zero vector stays zero, so a length
        // under 0.5 means normalising failed and +X is used instead.
        velocity.nor();
        if (velocity.len() < 0.5f) {
            Gdx.app.debug("ExampleStudio", "Vector normalization failed");
            velocity = new Vector3(1,0,0);
        }
        // The speed ends up between 0.02 and 0.07 per frame; at 0.05, crossing the cube's width of
        // 2 takes 40 frames.
        velocity.scl(MathUtils.random(0.02f, 0.07f)); // Bigger scalar number => faster movement
    }
    void randomizeLocalMatrixRotation() {
        // Each axis turns by up to 1.5 degrees per frame in either direction.
        rotSpeedX = MathUtils.random(-1.5f, 1.5f) ;
        rotSpeedY = MathUtils.random(-1.5f, 1.5f);
        rotSpeedZ = MathUtils.random(-1.5f, 1.5f);
    }
    /**
     * Call again to randimize
     */
    void randomizeLocalToGlobalMatrixes() {
        // Builds 4 to 6 copy matrices. Copy i is rotated by i * 360 / n degrees about Z after the
        // point is shifted along x by one shared offset between 0 and 0.8, which spreads the
        // copies evenly around the Z axis. For example, n = 5 gives angles of 0, 72, 144, 216 and
        // 288 degrees.
        localToGlobalMatrixes = new Array<Matrix4>();
        int numCopies = MathUtils.random(4, 6);
        float translation = MathUtils.random(0f, 0.8f);
        for (int i=0; i<numCopies; i++) {
            Matrix4 localToGlobalMatrix = new Matrix4().idt();
            localToGlobalMatrix.rotate(Vector3.Z, i * (360f / numCopies));
            localToGlobalMatrix.translate(translation, 0f, 0f);
            localToGlobalMatrixes.add(localToGlobalMatrix);
        }
    }

    void randomizeForceFields() {
        // Places 1 to 5 fields anywhere in the cube, each with a power between 0.5 and 3.
        forceFieldPositions = new Vector3[MathUtils.random(1, 5)];
        forceFieldPowers = new float[forceFieldPositions.length];
        for (int i=0; i<forceFieldPositions.length; i++) {
            forceFieldPositions[i] =  new Vector3(MathUtils.random(-1f, 1f), MathUtils.random(-1f, 1f), MathUtils.random(-1f, 1f));
            forceFieldPowers[i] = MathUtils.random(0.5f, 3.0f);
        }
    }

    @Override
    public void handleAction(Object src) {
        // A button pressed on screen
        if (src == hitButton) {
            // Repaint
            dynamicPixmap.setColor(0);
            dynamicPixmap.fill();
            drawPointerFrames = 60;
            drawPointer = true;
            // Puts the point back at the cube centre before new motion is chosen.
            pos = new Vector3(0,0,0);
            randomizeVelocity();
            randomizeLocalMatrixRotation();
            randomizeLocalToGlobalMatrixes();
            randomizeForceFields();
            for (int c =0; c<4; c++) {
                bgrColorDiffs[c] = MathUtils.random(0.0001f, 0.001f);
                bgrColorHues[c] = MathUtils.random(0f, 1f);
            }
        }
    }

    // Returns a "normally" (what ever that is) distributed random numbers
    float gaussianRandom() {
        // Box-Muller transform
        float u1 = MathUtils.random(1f);
        float u2 = MathUtils.random(1f);
        // Box-Muller: sqrt(-2 ln u1) times sin(2 pi u2) turns two uniform values into one standard
        // normal value.
        float randStdNormal = (float) Math.sqrt(-2f * Math.log(u1)) * MathUtils.sin(MathUtils.PI2 * u2);
        return randStdNormal;
    }
    //Euclidean distance squared
    double fallOffDistance(double distSq, double sd) {
        // Gaussian
        return Math.exp(-(distSq / (2 * sd)));
    }

    /**
     * Probability density function of the normal Gaussian
     */
    public static double phi(double x)    {
        // Standard normal density; phi(0) is 1 / sqrt(2 pi), about 0.399.
        return Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
    }
    public static double phi(double x, double mean, double sd)    {
        // Density with the given mean and spread, rescaled so it still integrates to 1. For
        // example, phi(0.3, 0, 3) = phi(0.1) / 3, about 0.132.
        return phi((x - mean) / sd) / sd;
    }

    /**
     * maxPositions caps the trail length (set to 50 in the constructor); colorHue is the hue given
     * to the newest trail point.
     */
    int maxPositions;
    float colorHue;
    float bgrColorHue;
    @Override
    public void render(float secs)	{

        for (int c =0; c<4; c++) {
            bgrColorHues[c] += bgrColorDiffs[c];
            // Wraps to 0 rather than subtracting 1, so any overshoot past 1 is dropped.
            if (bgrColorHues[c] > 1.0f)
                bgrColorHues[c] = 0f;

            if (c < 2) {
                // Shifting by 8 and ORing in 0xff moves the colour up one byte and sets the low
                // alpha byte to 255, the RGBA8888 layout that Color(int) reads. The first two hues
                // use brightness 0.1, while the last two use 1.0.
                bgrGradientColors[c] = new Color(HSBtoRGB(bgrColorHues[c], 0.5f, 0.1f) << 8 | 0xff);
            }
            else {
                bgrGradientColors[c] = new Color(HSBtoRGB(bgrColorHues[c], 0.8f, 1.0f) << 8 | 0xff);
            }
        }


        super.render(secs);
        tempVect.set(velocity);
        tempVect.scl(secs);
        // add changes pos in place and returns the same vector.
        pos = pos.add(velocity);
        // A component flips only when the point is past a face and still heading outward. An
        // overshooting point is therefore not flipped back again on the next frame while it
        // returns.
        if (pos.x < -1 && velocity.x < 0) {
            velocity.x = -velocity.x;
        }
        if (pos.x > 1 && velocity.x > 0) {
            velocity.x = -velocity.x;
        }
        if (pos.y < -1 && velocity.y < 0) {
            velocity.y = -velocity.y;
        }
        if (pos.y > 1 && velocity.y > 0) {
            velocity.y = -velocity.y;
        }
        if (pos.z < -1 && velocity.z < 0) {
            velocity.z = -velocity.z;
        }
        if (pos.z > 1 && velocity.z > 0) {
            velocity.z = -velocity.z;
        }



        // cpy is needed because pos keeps changing; storing pos itself would make every trail
        // entry the same vector.
        positions.add(new Position(pos.cpy(), new Color(HSBtoRGB(colorHue, 1.0f, 1.0f) << 8 | 0xff)));



        // Exactly one point is added per frame, so dropping the oldest keeps the trail at
        // maxPositions.
        if (positions.size > maxPositions) {
            positions.removeIndex(0);
        }

        for (int f = 0; f<forceFieldPositions.length; f++) {
            // The direction points from the field to the point, so adding it pushes the point
            // away. At distance 0 there is no direction to normalise, so that field is skipped.
            Vector3 forceDirection = pos.cpy().sub(forceFieldPositions[f]);
            float forceDistance = forceDirection.len();
            if (forceDistance <= 0)
                continue;
            if (forceDistance < 0.5f) {
                forceDirection.nor();
                // The push is power times phi(distance, 0, 3) times secs. For example, a power of
                // 2 at distance 0.3 with secs of 1/60 adds about 2 * 0.132 / 60 = 0.0044 to the
                // velocity.
                forceDirection.scl(forceFieldPowers[f] * (float)phi(forceDistance, 0, 3) * secs);

                velocity.add(forceDirection);
            }
        }

        // At 0.01 per frame, the hue cycles every 100 frames.
        colorHue += 0.01;
        if (colorHue > 1.0f) {
            colorHue = 0;
        }

        tempVect.set(pos);
        tempVect.mul(mat);
        // The rotations accumulate in mat, so the whole trail keeps tumbling.
        mat.rotate(Vector3.X, rotSpeedX);
        mat.rotate(Vector3.Y, rotSpeedY);
        mat.rotate(Vector3.Z, rotSpeedZ);
        zdiv = 2 + tempVect.z;
        xCoord = (int)(240 + (tempVect.x / zdiv * 480 / 4));
        yCoord = (int)(400 + (tempVect.y / zdiv * 800 / 4));

        pixelValue = dynamicPixmap.getPixel(xCoord, yCoord);
        // The RGBA8888 pixel is unpacked with red in the top byte, read by an unsigned shift, and
        // green and blue in the next two bytes.
        pixelValueRed = (pixelValue&0xff000000)>>>24;
        pixelValueGreen =  (pixelValue >> 16) & 0xff;
        pixelValueBlue =   (pixelValue >> 8) & 0xff;
        // Red saturates on the first hit. Green then rises 64 per hit and blue 32 per hit, each in
        // turn, once the earlier channels are full.
        if (pixelValueRed < 255) {
            pixelValueRed += 255;
            if (pixelValueRed > 255)
                pixelValueRed = 255;
        }
        else if (pixelValueGreen < 255) {
            pixelValueGreen += 64;
            if (pixelValueGreen > 255)
                pixelValueGreen = 255;
        }
        else if (pixelValueBlue < 255) {
            pixelValueBlue += 32;
            if (pixelValueBlue > 255)
                pixelValueBlue = 255;
        }
        // Each frame rebuilds the sprite list from scratch; for example, 50 trail points with 5
        // copies give 250 sprites.
        tempPositions.clear();
        for (int c = 0; c<positions.size; c++) {
            tempVect.set(positions.get(c).vector);
            // The shared view rotation is applied before each copy matrix, so the copies sit
            // around the Z axis of the rotated view.
            tempVect.mul(mat);
            for (int matrixInd = 0; matrixInd < localToGlobalMatrixes.size; matrixInd++) {
                tempVect2.set(tempVect);
                tempVect2.mul(localToGlobalMatrixes.get(matrixInd));
                // tempVect2 is reused on every pass, so each stored position needs its own copy.
                tempPositions.add(new Position(tempVect2.cpy(), positions.get(c).color));
            }

        }
        // Sort by z axis
        tempPositions.sort();
        for (int c=0; c<tempPositions.size; c++) {
            // A higher z gives a smaller divisor and a bigger sprite. For example, z = 1 gives
            // zdiv = 1 and scale 1, while z = -1 gives zdiv = 3 and scale 1/3.
            zdiv = 2 - tempPositions.get(c).vector.z;
            batch.setColor(tempPositions.get(c).color);
            // Maps x / zdiv of -1 to 1 onto 0 to 480 and y / zdiv onto 0 to 800, with 0 at the
            // centre.
            xCoord = (int)(tempPositions.get(c).vector.x / zdiv * 480 / 2 + 240);
            yCoord = (int)(tempPositions.get(c).vector.y / zdiv * 800 / 2 + 400);
            // The y coordinate is flipped against the 800-pixel height, and the sprite is centred
            // on its point. The origin sits at the texture centre so that scaling keeps it
            // centred.
            batch.draw(pointer,
                    xCoord - pointer.getWidth() / 2,
                    800 - yCoord - (pointer.getHeight() / 2),
                    pointer.getWidth() / 2, pointer.getHeight() / 2, //OriginX, OriginY,
                    pointer.getWidth(), pointer.getHeight(), // Width, height
                    1 / zdiv, 1 / zdiv, // scaleX, scaleY
                    0, // Rotation
                    0, 0, // srcX, srcY
                    pointer.getWidth(), pointer.getHeight(), //srcWidth ; srcHeight
                    false, false);
        }
        // Resets the batch tint so that later draws are not coloured by the last trail point.
        batch.setColor(Color.WHITE);

        batch.end();

        handleFade();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back fades to a new PlayScreen but still passes the key on to the base screen.
        if (keycode == Input.Keys.BACK) {
            fadeInto(new PlayScreen(game, 1));
        }
        return super.keyDown(keycode);
    }

    /**
     * Back leaves for a new menu screen, so this one is never shown again once hidden.
     */
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The pixmap holds native memory that has to be released explicitly.
        dynamicPixmap.dispose();
    }
}
