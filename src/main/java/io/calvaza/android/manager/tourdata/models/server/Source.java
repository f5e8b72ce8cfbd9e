/*
 * Maps a Source XML element describing a source file: required format, lastModified and uri
 * attributes, optional md5 and size, and any inline PropertySet children. When parsing, an absent
 * md5 stays an empty string and an absent size stays zero.
 */
package io.calvaza.android.manager.tourdata.models.server;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Source {
	@Attribute(name = "format", required = true)
	private String format = null;
	@Attribute(name = "lastModified", required = true)
	private String lastModified = null;
	@Attribute(name = "md5", required = false)
	private String md5 = "";
	@Attribute(name = "uri", required = true)
	private String uri = null;
	@Attribute(name = "size", required = false)
	private long size = 0;

	@ElementList(entry = "PropertySet", inline = true, required = false)
	private ArrayList<PropertySet> propertySetList = new ArrayList<PropertySet>();

	public Source() {}

	/**
	 * Copies the builder's values as they are, so the field defaults do not apply here: md5 is
	 * null unless withMd5 was called, lastModified is always null and the property-set list starts
	 * empty.
	 */
	public Source(final Builder builder) {
		this.md5 = builder.md5;
		this.uri = builder.uri;
		this.size = builder.size;
		this.format = builder.format;
	}

	@NonNull
	public String getMd5() {
		return md5;
	}

	@NonNull
	public String getUri() {
		return uri;
	}

	public long getSize() {
		return size;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * Returns the live list, so changes made by the caller show up in this Source.
	 */
	public ArrayList<PropertySet> getPropertySetList() {
		return propertySetList;
	}

	public static class Builder {
		private String md5;
		private String uri;
		private long size;
		private String format;

		public static Builder source() {
			return new Builder();
		}

		public Builder withMd5(final String md5) {
			this.md5 = md5;
			return this;
		}

		public Builder withUri(final String uri) {
			this.uri = uri;
			return this;
		}

		public Builder withSize(final long size) {
			this.size = size;
			return this;
		}

		public Builder withFormat(final String format) {
			this.format = format;
			return this;
		}

		public Source build() {
			return new Source(this);
		}
	}
}
