/*
 * Maps one XML property element: a set of optional attributes and the element's text, written as
 * character data. Only name, lang and text can be set through the Builder and read back through
 * getters; the other attributes are filled only when parsing.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class Property {

	@Attribute(name = "title", required = false)
	private String title;
	@Attribute(name = "lang", required = false)
	private String lang;
	@Attribute(name = "name", required = false)
	private String name;
	@Attribute(name = "func", required = false)
	private String func;
	@Attribute(name = "usage", required = false)
	private String usage;
	@Attribute(name = "md5", required = false)
	private String md5;
	@Attribute(name = "tags", required = false)
	private String tags;
	@Attribute(name = "type", required = false)
	private String type;
	@Attribute(name = "format", required = false)
	private String format;
	@Attribute(name = "id", required = false)
	private String id;
	/**
	 * Kept as text as it appears in the XML, unlike Source, which reads its size attribute into a
	 * long.
	 */
	@Attribute(name = "size", required = false)
	private String size;

	/**
	 * data = true makes the serializer write the text as a CDATA section; when the element has no
	 * text the field stays null.
	 */
	@Text(data = true, required = false)
	private String text;

	public Property() {
	}

	/**
	 * Copies just name, lang and text; every other attribute stays null.
	 */
	public Property(final Builder builder) {
		this.name = builder.name;
		this.lang = builder.lang;
		this.text = builder.text;
	}

	public String getLang() {
		return lang;
	}

	public String getText() {
		return text;
	}

	public String getName() {
		return name;
	}

	public static class Builder {
		private String name;
		private String lang;
		private String text;

		public static Builder property() {
			return new Builder();
		}

		public Builder withName(final String name) {
			this.name = name;
			return this;
		}

		public Builder withLang(final String lang) {
			this.lang = lang;
			return this;
		}

		public Builder withText(final String text) {
			this.text = text;
			return this;
		}

		public Property build() {
			return new Property(this);
		}
	}
}
