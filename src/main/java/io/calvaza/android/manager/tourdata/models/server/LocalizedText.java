package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A text in one language, such as a Title or Description element: the lang attribute and the
 * element text.
 */
@Root(strict = false)
public class LocalizedText {

	/**
	 * The attribute and the text are both optional, so either may be null after parsing.
	 */
	@Attribute(name = "lang", required = false)
	private String lang;

	@Text(data = true, required = false)
	private String text;

	/**
	 * The XML framework needs this no-argument constructor to create instances.
	 */
	public LocalizedText() {
	}

	public LocalizedText(final String lang, final String text) {
		this.lang = lang;
		this.text = text;
	}

	public String getLang() {
		return lang;
	}

	public String getText() {
		return text;
	}
}
