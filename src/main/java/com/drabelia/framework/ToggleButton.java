/*
 * Keeps an active flag and swaps the drawn image between the on and off textures to match it, both
 * in the constructor and in setActive; a tap reaches the listener through the base button only
 * while the flag is set.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

/**
 * Button that shows an on or off image and only calls listeners back when tapped while active
 */
public class ToggleButton extends Button {
    protected boolean active;
    private Texture onImage;
    private Texture offImage;

    public ToggleButton(BaseScreen screen, boolean active, Texture onImage, Texture offImage, Vector2 pos, UIActionListener listener) {
        // The base button starts with onImage; the lines below replace it with offImage when the
        // button begins inactive.
        super(screen, onImage, pos, listener);
        this.active = active;
        this.onImage = onImage;
        this.offImage = offImage;
        if (active)
            image = onImage;
        else
            image = offImage;

    }

    @Override
    protected void onTapped() {
        if(active)
            super.onTapped();
    }

    public void setActive(boolean active) {
        this.active = active;

        if (active)
            image = onImage;
        else
            image = offImage;

    }
}
