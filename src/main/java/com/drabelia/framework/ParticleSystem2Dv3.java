/*
 * Spawns a ring of animated particles from a point that slow down, fall under gravity and fade
 * out, with per-particle state kept in parallel arrays indexed by particle. Every render call with
 * update set first checks the fade-out limit, then moves and damps live particles and nulls
 * finished ones. The component removes itself from its screen when the limit passes or no particle
 * is left. Drawing sets one shared alpha from the elapsed time, then draws each remaining particle
 * at pos plus its offset.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class ParticleSystem2Dv3 extends GameComponent
{
    Color col = Color.BLUE;

    protected Vector2 pos;
    protected Vector2 movement;

    int numParticles;
    AnimatedTexture[] animTexture;
    float[] posX;
    float[] posY;
    float[] rot;
    float[] diffX;
    float[] diffY;
    float[] diffRot;
    /**
     * When positive, the lifetime in seconds after which the whole burst is removed, and the span
     * over which its alpha falls; zero or less disables both.
     */
    public float fadeOutTime;
    public float totalTimeElapsed;
    /**
     * Subtracted from every particle's Y velocity per second, so positive values pull toward lower
     * Y.
     */
    float gravity;

    public ParticleSystem2Dv3 (BaseScreen screen, Texture texture, Vector2 origin,
                               float rotation, float scale, int frameCount, int framesPerSec,
                               Vector2 pos, Vector2 movement,
                               int numParticles, Color col,
                               float fadeOutTime, float gravity)
    {
        super(screen);
        this.pos = pos;
        this.movement = movement;
        this.numParticles = numParticles;

        animTexture = new AnimatedTexture[numParticles];
        posX = new float[numParticles];
        posY = new float[numParticles];
        rot = new float[numParticles];
        diffX = new float[numParticles];
        diffY = new float[numParticles];
        diffRot = new float[numParticles];

        // Copied because render changes its alpha, which leaves the caller's Color, such as a
        // shared constant, untouched.
        this.col = new Color(col);
        this.fadeOutTime = fadeOutTime;
        this.gravity = gravity;
        totalTimeElapsed = 0.0f;

        for (int j=0;j<numParticles;j++)
        {
            float angleIncrement = MathUtils.PI2/numParticles;
            float angleNonRandom = MathUtils.PI2/numParticles * j;
            // Even spread with Gaussian jitter of a tenth of the angle step; speed varies less
            // here, with standard deviation 10 around 800.
            float angle = angleNonRandom + gaussianRandom()/10*angleIncrement;
            float speed = 800 + gaussianRandom() * 10;
            float rotSpeed = gaussianRandom() * 50;
            framesPerSec += MathUtils.random((int)(framesPerSec*0.2f));

            // Start at the origin, move outwards with a random rotation speed
            posX[j] = 0;
            posY[j] = 0;
            rot[j] = 0;
            diffX[j] = MathUtils.cos(angle)*speed + movement.x;
            diffY[j] = MathUtils.sin(angle)*speed + movement.y;
            diffRot[j] = rotSpeed;

            animTexture[j] = new AnimatedTexture(false, texture, origin, rotation, scale, frameCount, framesPerSec);
        }
    }

    /**
     * Box-Muller transform giving a standard normal value, mean 0 and standard deviation 1.
     */
    float gaussianRandom ()
    {
        float mu = 0;
        float sigma = 1;

        float u1 = MathUtils.random(1.0f);
        float u2 = MathUtils.random(1.0f);
        float randStdNormal = (float) Math.sqrt(-2.0f * Math.log(u1)) * MathUtils.sin(MathUtils.PI2 * u2);
        return mu + sigma * randStdNormal;
    }


    @Override
    public void render(float deltaTime, boolean update)
    {
        if (update)
        {
            boolean particlesAlive = false;

            // Update total time
            totalTimeElapsed += deltaTime;
            // Checked before any particle moves: with fadeOutTime 2, the burst is removed on the
            // first update after more than 2 s have accumulated, even while animations are still
            // running.
            if (fadeOutTime > 0.0f && totalTimeElapsed > fadeOutTime)
            {
                screen.removeGameComponent(this);
                return;
            }

            // Update animated textures
            for (int j=0;j<numParticles;j++)
            {
                if (animTexture[j] != null)
                {
                    boolean isJustEnded = animTexture[j].updateFrame(deltaTime);
                    if (isJustEnded)
                        animTexture[j] = null;
                    else {
                        posX[j] += diffX[j] * deltaTime;
                        posY[j] += diffY[j] * deltaTime;
                        rot[j] += diffRot[j] * deltaTime;

                        particlesAlive = true;

                        // Apply, slow down
                        diffX[j] = diffX[j] - diffX[j] * deltaTime * 2.5f;
                        diffY[j] = diffY[j] - diffY[j] * deltaTime * 2.5f;
                        // Gravity is applied after damping, so the step that adds it does not
                        // shrink it; with gravity 600 at 60 fps each step removes 10 from the Y
                        // velocity.
                        diffY[j] = diffY[j] - gravity * deltaTime;
                        diffRot[j] = (diffRot[j] - diffRot[j] * deltaTime);
                    }
                }
            }

            // Remove particle system if all animations inside have ended
            if (!particlesAlive)
            {
                screen.removeGameComponent(this);
                return;
            }
        }

        // During render, lerp
        if (fadeOutTime > 0.0f)
            col.a = MathHelper.Lerp(1.0f, 0.0f, Math.min(1.0f, totalTimeElapsed/fadeOutTime ));


        // Draw all sprites
        for (int i=0;i<numParticles;i++)
        {
            if (animTexture[i] != null)
                animTexture[i].drawFrame(screen.batch, pos.x+posX[i], pos.y+posY[i], rot[i], col);
        }


    }

}
