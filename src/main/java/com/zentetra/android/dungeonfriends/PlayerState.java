/*
 * Holds one group's typed values: each SparseArray maps an int key to a boxed value of one type,
 * in the eight sections that PersistentState saves and loads for each group.
 */
package com.zentetra.android.dungeonfriends;

import android.util.SparseArray;

class PlayerState {
	SparseArray intValues = new SparseArray();
	SparseArray longValues = new SparseArray();
	SparseArray floatValues = new SparseArray();
	SparseArray vec2Values = new SparseArray();
	SparseArray vec3Values = new SparseArray();
	SparseArray vec4Values = new SparseArray();
	SparseArray boolValues = new SparseArray();
	SparseArray stringValues = new SparseArray();
}
