/*
 * Unchecked exception that passes its message straight to RuntimeException.
 */
package io.calvaza.android.manifest.exceptions;

public class IllegalCalvazaManifestException extends RuntimeException {

    public IllegalCalvazaManifestException(String message) {
        super(message);
    }

}
