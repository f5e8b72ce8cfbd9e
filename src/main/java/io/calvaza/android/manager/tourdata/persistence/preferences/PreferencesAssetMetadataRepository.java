/*
 * Stores asset MD5 hashes in SharedPreferences, one string per asset, keyed by the asset's usage
 * key and file name under a shared prefix. Reads go through the preferences, and writes and
 * removals go through the editor. Each change is committed before the method returns. clear
 * removes only the keys that carry the prefix, so other entries in the same preferences survive.
 */
package io.calvaza.android.manager.tourdata.persistence.preferences;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;

import org.jetbrains.annotations.NotNull;

public class PreferencesAssetMetadataRepository implements AssetMetadataRepository {

    /**
     * Marks every key this class writes, so clear can tell its entries apart from unrelated ones
     * in the same preferences.
     */
    private static final String MD5_PREFIX = "asset-metadata-md5-";

    @NonNull
    private final SharedPreferences preferences;

    @NonNull
    private final SharedPreferences.Editor editor;

    public PreferencesAssetMetadataRepository(@NotNull SharedPreferences preferences, @NotNull SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    @Nullable
    @Override
    public String getMd5(@NotNull Usage assetUse, @NotNull String assetFileName) {
        // Returns null when no hash has been stored for that usage and file name.
        return preferences.getString(keyFor(assetUse, assetFileName), null);
    }

    @Override
    public void putMd5(@NotNull Usage assetUse, @NotNull String assetFileName, @NotNull String md5Hash) {
        editor.putString(keyFor(assetUse, assetFileName), md5Hash);
        // commit writes synchronously, so the hash is persisted before putMd5 returns.
        editor.commit();
    }

    @Override
    public void clear() {
        // All keys are scanned and only the prefixed ones are queued for removal, then a single
        // commit applies them together.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(MD5_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    @NonNull
    private String keyFor(@NotNull Usage assetUse, @NotNull String assetFileName) {
        // For example, a usage key "k" and file "a.jpg" give "asset-metadata-md5-k-a.jpg".
        return MD5_PREFIX + assetUse.key() + "-" + assetFileName;
    }
}
