/*
 * A source of control messages that reports them to the ControlListener given to init.
 */
package io.calvaza.app.mvp.livetranslate;

public interface ControlReceiver {
    void init(ControlListener controlListener);

    void start();

    void stop();

    void release();
}
