/*
 * Maps one stop of a tour: a required id and depth, an optional view, localized titles and
 * descriptions, property sets, and references to assets and other stops. Parsed stops get their
 * lists from the XML. The Builder collects titles and descriptions one call at a time, but
 * replaces the reference and property-set lists on each call.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Stop {

	@Attribute(name = "id", required = true)
	private String id = null;

	@Attribute(name = "depth", required = true)
	private int depth = 0;

	@Attribute(name = "view", required = false)
	private String view = null;

	/**
	 * Starts null rather than empty; with no Title elements in the XML it is left null, so
	 * getTitles can return null on a parsed stop.
	 */
	@ElementList(entry = "Title", inline = true, name = "Title", required = false)
	private ArrayList<LocalizedText> titles = null;

	/**
	 * Like titles, left null when the XML has no Description element.
	 */
	@ElementList(entry = "Description", inline = true, name = "Description", required = false)
	private ArrayList<LocalizedText> descriptions = null;

	@ElementList(entry = "PropertySet", inline = true, required = false)
	private ArrayList<PropertySet> propertySetList = new ArrayList<PropertySet>();

	@ElementList(entry = "AssetRef", inline = true, required = false)
	private ArrayList<AssetRef> assetRefList = new ArrayList<AssetRef>();

	@ElementList(entry = "StopRef", inline = true, required = false)
	private ArrayList<StopRef> stopRefList = new ArrayList<StopRef>();

	public Stop() {
	}

	/**
	 * Titles and descriptions are shared with the builder by reference, so later withTitle or
	 * withDescription calls on the same builder change this stop; the three other lists are copied
	 * into this stop's own lists.
	 */
	public Stop(final Builder builder) {
		this.id = builder.id;
		this.depth = builder.depth;
		this.titles = builder.titles;
		this.descriptions = builder.descriptions;
		this.propertySetList.addAll(builder.propertySets);
		this.stopRefList.addAll(builder.stopRefs);
		this.assetRefList.addAll(builder.assetRefs);
	}

	public String getId() {
		return id;
	}

	public int getDepth() {
		return depth;
	}

	public ArrayList<LocalizedText> getTitles() {
		return titles;
	}

	public ArrayList<LocalizedText> getDescriptions() {
		return descriptions;
	}

	public ArrayList<PropertySet> getPropertySetList() {
		return propertySetList;
	}

	public ArrayList<AssetRef> getAssetRefList() {
		return assetRefList;
	}

	public ArrayList<StopRef> getStopRefList() {
		return stopRefList;
	}

	public static class Builder {
		private String id;
		private int depth;
		private final ArrayList<LocalizedText> titles = new ArrayList<LocalizedText>();
		private final ArrayList<LocalizedText> descriptions = new ArrayList<LocalizedText>();
		private List<AssetRef> assetRefs = new ArrayList<AssetRef>();
		private List<StopRef> stopRefs = new ArrayList<StopRef>();
		private List<PropertySet> propertySets = new ArrayList<PropertySet>();

		public static Builder stop() {
			return new Builder();
		}

		public Builder withId(final String id) {
			this.id = id;
			return this;
		}

		public Builder withDepth(final int depth) {
			this.depth = depth;
			return this;
		}

		public Builder withTitle(final String lang, final String text) {
			this.titles.add(new LocalizedText(lang, text));
			return this;
		}

		public Builder withDescription(final String lang, final String text) {
			this.descriptions.add(new LocalizedText(lang, text));
			return this;
		}

		/**
		 * Replaces any earlier refs instead of adding: withAssetRefs(a).withAssetRefs(b) keeps
		 * only b. The stored list is a fixed-size view of the array.
		 */
		public Builder withAssetRefs(final AssetRef... refs) {
			this.assetRefs = Arrays.asList(refs);
			return this;
		}

		public Builder withStopRefs(final StopRef... refs) {
			this.stopRefs = Arrays.asList(refs);
			return this;
		}

		public Builder withPropertySets(final PropertySet... sets) {
			this.propertySets = Arrays.asList(sets);
			return this;
		}

		public Stop build() {
			return new Stop(this);
		}

	}
}
