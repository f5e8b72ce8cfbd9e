package io.calvaza.app.mvp.livetranslate;

/**
 * Called by {@link ControlReceiver}'s implementations to dispatch control messages to listeners.
 */
public interface ControlListener {
    /**
     * Call this method when a control message is received.
     * @param controlId Identifier of the control message.
     * @param groupId Group id of the message.
     * @param id Id of the message within its group.
     * @param value Id specific value.
     */
    void onControlReceived(String controlId, byte groupId, byte id, long value);
}
