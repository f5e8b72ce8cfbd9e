package io.calvaza.android.manifest;

public final class R {
    private R() {
    } /* no instantiation, please */

}
