/*
 * Maps an XML asset element with a required id and optional Source and Content children, ignoring
 * anything else; the Builder sets only id and source.
 */
package io.calvaza.android.manager.tourdata.models.server;

import android.support.annotation.NonNull;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Asset {

    @Attribute(name = "id", required = true)
    private String id = null;

    @Element(name = "Source", required = false)
    private Source source = null;

    @Element(name = "Content", required = false)
    private Content content = null;

    public Asset() {
    }

    public Asset(final Builder builder) {
        this.id = builder.id;
        this.source = builder.source;
    }

    public String getId() {
        return id;
    }

    /**
     * Never returns null: when no Source was parsed or built, it returns a new empty Source on
     * each call, with an empty md5, zero size and null uri and format. Use hasSource to tell a
     * real source from a missing one.
     */
    @NonNull
    public Source getSource() {
        if (source == null) {
            return new Source();
        }
        return source;
    }

    public boolean hasSource() {
        return source != null;
    }

    public static class Builder {
        private String id;
        private Source source;

        public static Builder asset() {
            return new Builder();
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withSource(final Source source) {
            this.source = source;
            return this;
        }

        public Asset build() {
            return new Asset(this);
        }
    }
}
