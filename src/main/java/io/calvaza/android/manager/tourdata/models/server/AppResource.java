/*
 * Maps an XML element carrying a required id and optional lang and usage attributes; unknown
 * attributes and children are ignored because the root is not strict.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AppResource {

    @Attribute(name = "lang", required = false)
    private String lang;

    @Attribute(name = "id", required = true)
    private String id;

    @Attribute(name = "usage", required = false)
    private String usage;

    public AppResource() {
    }

    /**
     * Argument order is id, lang, usage, which differs from AssetRef's id, usage, lang.
     */
    public AppResource(final String id, final String lang, final String usage) {
        this.id = id;
        this.lang = lang;
        this.usage = usage;
    }

    public String getLang() {
        return lang;
    }

    public String getId() {
        return id;
    }

    public String getUsage() {
        return usage;
    }
}
