/*
 * Maps an XML reference to another stop: required id and lang attributes and an optional usage.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StopRef {

    @Attribute(name = "lang" , required = true )
    private String lang;

    @Attribute(name = "usage" , required = false )
    private String usage;

    @Attribute(name = "id" , required = true )
    private String id;

    public StopRef(){}

    /**
     * Leaves lang null; use the three-argument form to set it.
     */
    public StopRef(final String id, final String usage) {
        this.id = id;
        this.usage = usage;
    }

    /**
     * Argument order is id, usage, lang, the same as AssetRef.
     */
    public StopRef(final String id, final String usage, final String lang) {
        this.id = id;
        this.usage = usage;
        this.lang = lang;
    }

    public String getUsage() {
        return usage;
    }

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }
}
