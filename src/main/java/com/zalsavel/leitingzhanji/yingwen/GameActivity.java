package com.zalsavel.leitingzhanji.yingwen;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: shows the game, whose loop runs while it is on screen.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Game(this));
	}
}
