/*
 * Stand-in for NativeActivity's start under Robolectric, the host here. NativeActivity.onCreate
 * loads the game's native engine through a dex class loader, which cannot run on the JVM; this
 * shadow runs only Activity.onCreate, so that Main.onCreate runs. Its other lifecycle methods are
 * NativeActivity's own.
 */
package com.zentetra.android.dungeonfriends;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	/**
	 * The real NativeActivity behind this shadow, injected by Robolectric.
	 */
	@RealObject
	NativeActivity realActivity;
	
	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// @Direct runs Activity's own onCreate, past any shadow; a plain call would come back into
		// this method.
		reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
	}
	
	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
