/*
 * Spawns a ring of animated particles that fly out from a point, slow down, and vanish as each
 * particle's animation finishes. The constructor fills parallel arrays, indexed by particle, with
 * offsets, velocities, spin and one AnimatedTexture each. Every render call with update set moves
 * the live particles, nulls finished ones, and removes the component from its screen once none are
 * left. Drawing places each particle at pos plus its own offset.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class ParticleSystem2Dv2 extends GameComponent
{
    Color col = Color.BLUE;
    protected Vector2 pos;
    protected Vector2 movement;

    int numParticles;
    AnimatedTexture[] animTexture;
    /**
     * Per-particle offset from pos, rotation, and per-second velocity and spin; entry j of every
     * array belongs to animTexture[j], which is null once that particle has finished.
     */
    float[] posX;
    float[] posY;
    float[] rot;
    float[] diffX;
    float[] diffY;
    float[] diffRot;

    public ParticleSystem2Dv2 (BaseScreen screen, Texture texture, Vector2 origin,
                               float rotation, float scale, int frameCount, int framesPerSec,
                               Vector2 pos, Vector2 movement,
                               int numParticles, Color col)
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

        this.col = col;

        for (int j=0;j<numParticles;j++)
        {
            float angleIncrement = MathUtils.PI2/numParticles;
            float angleNonRandom = MathUtils.PI2/numParticles * j;
            // The base angle spaces particles evenly round a full turn, and Gaussian jitter of a
            // tenth of one step shifts it; with 8 particles the step is about 0.785 rad and the
            // jitter's standard deviation about 0.079 rad.
            float angle = angleNonRandom + gaussianRandom()/10*angleIncrement;
            float speed = 800 + gaussianRandom() * 40;
            float rotSpeed = gaussianRandom() * 50;
            framesPerSec += MathUtils.random((int)(framesPerSec*0.2f));

            // Start at the origin, move outwards with a random rotation speed
            posX[j] = 0;
            posY[j] = 0;
            rot[j] = 0;
            // The emitter's movement is added to each radial velocity, so the whole burst drifts
            // with it.
            diffX[j] = MathUtils.cos(angle)*speed + movement.x;
            diffY[j] = MathUtils.sin(angle)*speed + movement.y;
            diffRot[j] = rotSpeed;

            animTexture[j] = new AnimatedTexture(false, texture, origin, rotation, scale, frameCount, framesPerSec);
        }
    }

    /**
     * Box-Muller transform: two uniform samples give one standard normal value, mean 0 and
     * standard deviation 1, since mu and sigma are fixed.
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

            // Update animated textures
            for (int j=0;j<numParticles;j++)
            {
                if (animTexture[j] != null)
                {
                    // updateFrame reports true on the frame its animation ends; that particle is
                    // cleared, not counted as alive, and never moved or drawn again.
                    boolean isJustEnded = animTexture[j].updateFrame(deltaTime);
                    if (isJustEnded)
                        animTexture[j] = null;
                    else {
                        // The position step uses the velocity from before this frame's damping.
                        posX[j] += diffX[j] * deltaTime;
                        posY[j] += diffY[j] * deltaTime;
                        rot[j] += diffRot[j] * deltaTime;

                        particlesAlive = true;

                        // Apply, slow down
                        diffX[j] = diffX[j] - diffX[j] * deltaTime * 2.5f;
                        // With the X line above, velocity is scaled by 1 - 2.5*deltaTime each
                        // step: about 0.958 at 60 fps, leaving roughly 8% of the speed after one
                        // second; the factor stays positive only while deltaTime is below 0.4.
                        diffY[j] = diffY[j] - diffY[j] * deltaTime * 2.5f;
                        // Spin decays more gently, by the factor 1 - deltaTime per step.
                        diffRot[j] = diffRot[j] - diffRot[j] * deltaTime;
                    }
                }
            }

            // Remove particle system if all animations inside have ended
            if (!particlesAlive)
            {
                // Also reached on the first update when numParticles is zero; returning skips
                // drawing this frame.
                screen.removeGameComponent(this);
                return;
            }
        }
        // Draw all sprites
        for (int i=0;i<numParticles;i++)
        {
            if (animTexture[i] != null)
                animTexture[i].drawFrame(screen.batch, pos.x+posX[i], pos.y+posY[i], rot[i], col);
        }


    }

}
