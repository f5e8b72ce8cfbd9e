/*
 * Kinds of live translate file; TYPE_UNKNOWN is the LiveTranslateFile builder default.
 */
package io.calvaza.app.mvp.bean;

public enum LiveTranslateFileType {
    TYPE_UNKNOWN,
    TYPE_AUDIO_PLAYBACK,
    TYPE_BEACON_CONFIG
}
