/*
 * Enum constants naming manifest update stages: six prefixed INIT_ and five without that prefix.
 */
package io.calvaza.android.manifest.constants;

public enum ManifestUpdatingStep {
    INIT_MANIFEST,
    INIT_TOURSQL,
    INIT_ASSET_DEFINITION,
    INIT_SETTINGS,
    INIT_SETTINGS_FROM_ASSET,
    INIT_INVENTORY_ASSETS,
    MANIFEST,
    TOURSQL,
    ASSET_DEFINITION,
    SETTINGS,
    SETTINGS_ASSETS
}
