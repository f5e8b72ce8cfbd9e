/*
 * Abstract base for timestamped notifications; Type names each kind, currently only POI.
 */
package io.calvaza.app.mvp.bean.notification;

public abstract class NotificationItem {
    public abstract long getTimestamp();

    public abstract Type getType();

    public enum Type {
        POI
    }
}
