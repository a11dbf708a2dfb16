/*
 * Four float components held in package-private fields that the constructor sets.
 */
package com.zentetra.android.dungeonfriends;

public class Vec4 {
	float x, y, z, w;
	
	public Vec4(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
}
