/*
 * Base class for screen elements. render and the touch handlers do nothing, and the handlers
 * return false to mean the input was not used, so subclasses override only what they need.
 * Listeners added here are told of a tap when a subclass calls onTapped.
 */
package com.drabelia.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

public class GameComponent {
	
	public int drawOrder;
	
	protected BaseScreen screen;
	
	protected Array<UIActionListener> uiActionListeners;
	
	protected GameComponent(BaseScreen screen){
		this.screen = screen;
		uiActionListeners = new Array<UIActionListener>();
	}
	
	public void render(float delta, boolean update){
		
	}
	
	public boolean handleTap(float x, float y) {
		return false;
	}
	
	public boolean handleTouchDown(float x, float y) {
		return false;
	}
	
	public boolean handlePan(float x, float y, float deltaX, float deltaY) {
		return false;
	}
	
	public boolean handlePanStop(float x, float y) {
		return false;
	}
	
	protected void addUIActionListener(UIActionListener listener){
		// Null listeners are ignored, so onTapped can call every entry without checking.
		if(listener != null) {
			uiActionListeners.add(listener);
		}
	}
	
	protected void onTapped() {
		Gdx.app.debug("Drabelia", "GameComponent:onTapped()");
		for (UIActionListener listener : uiActionListeners)
		{
			Gdx.app.debug("Drabelia", "Calling UIActionListener: " + listener);
			listener.handleAction(this);
		}
	}
	
	public void dispose() {
		Gdx.app.debug("Drabelia", "GameComponent dispose(): " + this);
	}

}
