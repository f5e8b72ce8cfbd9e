/*
 * Contract for starting and stopping a session and for checking whether one is running.
 */
package io.calvaza.app.system.session;

public interface SessionRepository {

	public void startSession() ;

	public void stopSession() ;

	public boolean isSessionRunning() ;
}
