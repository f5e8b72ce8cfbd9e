/*
 * Maps an XML reference to an asset by id, for one usage and language; all three attributes are
 * required, so parsing fails if any is absent.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AssetRef {

    @Attribute(name = "lang", required = true)
    private String lang;

    @Attribute(name = "usage", required = true)
    private String usage;

    @Attribute(name = "id", required = true)
    private String id;

    public AssetRef() {
    }

    /**
     * Argument order is id, usage, lang.
     */
    public AssetRef(final String id, final String usage, final String lang) {
        this.id = id;
        this.usage = usage;
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public String getUsage() {
        return usage;
    }

    public String getId() {
        return id;
    }
}
