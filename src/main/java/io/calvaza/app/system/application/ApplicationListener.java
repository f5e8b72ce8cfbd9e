/*
 * Callback contract notified when the application enters the foreground or the background.
 */
package io.calvaza.app.system.application;

public interface ApplicationListener {

	void onApplicationForeground();

	void onApplicationBackground();

}
