/*
 * Stand-in for the LiquidPlayer JavaScriptCore binding (org.liquidplayer.webkit.javascriptcore):
 * the error of a script, carrying the Mozilla Rhino exception that reported it.
 */
package org.liquidplayer.webkit.javascriptcore;

import android.support.annotation.NonNull;

import org.mozilla.javascript.RhinoException;

public class JSException extends RuntimeException {

    JSException(@NonNull RhinoException cause) {
        super(cause.getMessage(), cause);
    }
}
