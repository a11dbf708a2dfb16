/*
 * Three float coordinates held in package-private fields that the constructor sets.
 */
package com.zentetra.android.dungeonfriends;

public class Vec3 {
	float x, y, z;
	
	public Vec3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
