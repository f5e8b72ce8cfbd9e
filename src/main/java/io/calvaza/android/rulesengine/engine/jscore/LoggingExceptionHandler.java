package io.calvaza.android.rulesengine.engine.jscore;

import android.util.Log;

import io.calvaza.android.rulesengine.CalvazaEngine;

import org.liquidplayer.webkit.javascriptcore.JSContext;
import org.liquidplayer.webkit.javascriptcore.JSException;

class LoggingExceptionHandler implements JSContext.IJSExceptionHandler {

	/**
	 * The log tag is the CalvazaEngine class name, so these logs show under the engine's tag.
	 */
	private static final String TAG = CalvazaEngine.class.getSimpleName();

	@Override
	public void handle(JSException exception) {
		Log.e(TAG, "js exception handled.", exception);
	}
}
