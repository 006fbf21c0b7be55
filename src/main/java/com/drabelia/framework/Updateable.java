/*
 * Contract for objects that are advanced by an elapsed time delta.
 */
package com.drabelia.framework;

public interface Updateable {
    public void update(float delta);
}
