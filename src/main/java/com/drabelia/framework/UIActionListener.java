package com.drabelia.framework;

/**
 * All the UI events pass through this interface
 */
public interface UIActionListener {
    //This function is called by a UI component to give a callback
    public void handleAction(Object src);
}
