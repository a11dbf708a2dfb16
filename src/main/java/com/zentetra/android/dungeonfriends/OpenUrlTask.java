/*
 * A Runnable that opens url through an ACTION_VIEW intent with main.startActivity, on whichever
 * thread runs it.
 */
package com.zentetra.android.dungeonfriends;

import android.content.Intent;
import android.net.Uri;

class OpenUrlTask implements Runnable {
	final Main main;
	final String url;
	
	OpenUrlTask(Main main, String url) {
		this.main = main;
		this.url = url;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		main.startActivity(intent);
	}
}
