/*
 * Stand-in for the Cocos2d-x engine's activity (the engine itself is not part of this project).
 * It keeps the running activity as the engine's static context and shows the engine's GL view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private static Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(new Cocos2dxGLSurfaceView(this));
	}

	public static Context getContext() {
		return context;
	}
}
