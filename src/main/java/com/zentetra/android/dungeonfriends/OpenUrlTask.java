package com.zentetra.android.dungeonfriends;

import android.content.Intent;
import android.net.Uri;

class OpenUrlTask implements Runnable {
	final Main main;
	
	OpenUrlTask(Main main) {
		this.main = main;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		main.startActivity(intent);
	}
}
