/*
 * Iterates the 2D map x' = sin(b*y) + c*sin(b*x), y' = sin(a*x) + d*sin(a*y) and plots each point
 * into a screen-sized pixmap. Each pixel moves from red to yellow to white as it is hit
 * repeatedly. While drawPointer is set, only one point is plotted per frame, with a marker drawn
 * over it; after that, 300 points are plotted per frame. Every frame the pixmap is uploaded as a
 * fresh texture and drawn. The hit button nudges one of a, b, c or d by a Gaussian step, clears
 * the picture and restarts the slow marked phase.
 */
package com.drabelia.hithitboom;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.drabelia.framework.BaseScreen;
import com.drabelia.framework.Button;
import com.drabelia.framework.UIActionListener;

/**
 * Draws a strange attractor point by point into a pixmap
 */
public class FractalScreen extends BaseScreen implements UIActionListener {
    int testIndex = 0;
    Texture dynamicTexture;
    boolean drawPointer = true;
    int drawPointerFrames = 180;

    Texture pointer;
    Button hitButton;
    Pixmap dynamicPixmap;
    /**
     * x and y carry the map's current point across frames and are not reset by the hit button; a,
     * b, c and d are the map's coefficients.
     */
    double x = 0.1f, y = 0.1f, a = -0.966918, b = 2.879879, c = 0.765145, d = 0.744728, e = .13f, f = .3f, g  = .90f, h = -.75f, i = .12f;
    int pixelValue, pixelValueRed, pixelValueGreen, pixelValueBlue;
    double newX, newY, newZ;
    int xCoord, yCoord;
    int loopCount;
    public FractalScreen(MainGame gam) {
        super(gam, false);

        Texture texture = gam.assetManager.get("textures/buttonhit.png", Texture.class);
        hitButton = new Button(this, texture, new Vector2(240 - texture.getWidth() / 2, 0), this);
        addGameComponent(hitButton, 1000);
        pointer = gam.assetManager.get("textures/dragcircle.png", Texture.class);
        dynamicPixmap = new Pixmap(480, 800, Pixmap.Format.RGBA8888);
    }

    @Override
    public void handleAction(Object src) {
        // A button pressed on screen
        if (src == hitButton) {
            // random(3) returns 0 to 3 inclusive, so each of the four coefficients is equally
            // likely.
            int coefficient = MathUtils.random(3);
            if (coefficient == 0) {
                // Dividing the standard normal value by 10 gives a step with a spread of 0.1.
                a += gaussianRandom()  / 10;
            }
            else if (coefficient == 1) {
                b += gaussianRandom()  / 10;
            }
            else if (coefficient == 2) {
                c += gaussianRandom()  / 10;
            }
            else if (coefficient == 3) {
                d += gaussianRandom()  / 10;
            }
            dynamicPixmap.setColor(0);
            dynamicPixmap.fill();
            // Starting at 60 gives 61 single-point frames, with the marker shown on 60 of them.
            // The initial 180 likewise gives 181 such frames.
            drawPointerFrames = 60;
            drawPointer = true;
        }
    }

    // Returns a "normally" (what ever that is) distributed random numbers
    float gaussianRandom() {
        // Box-Muller transform
        float u1 = MathUtils.random(1f);
        float u2 = MathUtils.random(1f);
        float randStdNormal = (float) Math.sqrt(-2f * Math.log(u1)) * MathUtils.sin(MathUtils.PI2 * u2);
        return randStdNormal;
    }
    @Override
    public void render(float delta)	{
        super.render(delta);
        if (drawPointer) {
            loopCount = 1;
            drawPointerFrames--;
            if (drawPointerFrames < 0) {
                drawPointer = false;
            }
        }
        else {
            loopCount = 300;
        }
        for (int l =0; l<loopCount; l++) {
            // Both new values are computed before either is stored, so y' uses the old x.
            newX = Math.sin(y * b) + c * Math.sin(x * b);
            newY = Math.sin(x * a) + d * Math.sin(y * a);
            x = newX;
            y = newY;
            // With |x| at most 1 + |c| (1.765 for the starting c), the point lands at most about
            // 212 pixels from the centre of the 480-wide pixmap. For y, 1 + |d| gives about 349 of
            // the 400 pixels available.
            xCoord = (int)(240 + (x * 480 / 4));
            yCoord = (int)(400 + (y * 800 / 4));
            pixelValue = dynamicPixmap.getPixel(xCoord, yCoord);
            pixelValueRed = (pixelValue&0xff000000)>>>24;
            pixelValueGreen =  (pixelValue >> 16) & 0xff;
            pixelValueBlue =   (pixelValue >> 8) & 0xff;
            // The first hit makes red full; green then needs 4 hits of 64 and blue 8 hits of 32. A
            // pixel therefore turns white after 13 hits.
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
            // Repacks the channels as RGBA8888 with full alpha.
            pixelValue = pixelValueRed << 24 | pixelValueGreen << 16 | pixelValueBlue << 8 | 0xff;
            dynamicPixmap.drawPixel(xCoord, yCoord, pixelValue);
        }
        // A new texture is made every frame so that it shows the latest pixels. It is disposed
        // only after batch.end, once the batch has finished with it.
        dynamicTexture = new Texture(dynamicPixmap);
        batch.draw(dynamicTexture,0,0);
        if(drawPointer) {
            // Marks the last plotted point. The y coordinate is flipped because pixmap rows count
            // down from the top, while batch y counts up.
            batch.draw(pointer, xCoord - pointer.getWidth() / 2, 800 - yCoord - pointer.getHeight() / 2);
        }
        batch.end();

        handleFade();
		dynamicTexture.dispose(); // Important!
    }

    @Override
    public boolean keyDown(int keycode) {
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
