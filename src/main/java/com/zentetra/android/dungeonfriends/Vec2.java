/*
 * A mutable pair of floats; PersistentState saves and loads x before y.
 */
package com.zentetra.android.dungeonfriends;

public class Vec2 {
	float x, y;
	
	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
