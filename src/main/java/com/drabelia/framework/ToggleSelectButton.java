/*
 * Adds a selected flag on top of the toggle button: selecting shows the selected texture, and
 * deselecting restores the on or off texture by reapplying the current active flag through
 * setActive. Taps still pass to the listener only while active.
 */
package com.drabelia.framework;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

/**
 * Toggle button that can additionally be shown as selected
 */
public class ToggleSelectButton extends ToggleButton {
    protected boolean selected;
    private Texture selectedImage;

    public ToggleSelectButton(BaseScreen screen, boolean active, boolean selected, Texture selectedImage, Texture onImage, Texture offImage, Vector2 pos, UIActionListener listener) {
        super(screen, active, onImage, offImage, pos, listener);
        this.selected = selected;
        this.selectedImage = selectedImage;
    }

    @Override
    protected void onTapped() {
        if(active)
            super.onTapped();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected)
            image = selectedImage;
        else
            setActive(active);

    }
}
