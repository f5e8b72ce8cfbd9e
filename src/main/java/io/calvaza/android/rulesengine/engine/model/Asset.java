/*
 * Holds one asset's id, usage and URI. Gson fills assetId from the JSON key asset_pid, while usage
 * and uri match their own field names.
 */
package io.calvaza.android.rulesengine.engine.model;

import com.google.gson.annotations.SerializedName;

public class Asset {

    private final String usage;
    private final String uri;

    @SerializedName("asset_pid")
    private final String assetId;

    public String getUsage() {
        return usage;
    }

    public String getUri() {
        return uri;
    }

    public String getAssetId() {
        return assetId;
    }

    public Asset(final String assetId, final String usage, final String uri) {
        this.assetId = assetId;
        this.usage = usage;
        this.uri = uri;
    }
}
