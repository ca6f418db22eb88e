/*
 * Extends StyleHolder with a family and a variant name. Direction, language and features are read
 * from the inherited declarations rather than from fields.
 */
package org.renvaren.app.style.css;

import org.renvaren.app.lib.common.util.StringUtils;

public class FontFace extends StyleHolder {
	private String family;
	private String variant;
	private String fontFeatures;
	public FontFace(String family)
	{
		super();
		setFamily(family);
	}
	public String getFamily() {
		return family;
	}
	public String getVariant() {
		return variant;
	}
	public void setFamily(String family) {
		this.family = family;
	}
	/**
	 * True only for the exact, lower-case text "rtl"; "RTL" or a missing direction gives false.
	 */
	public boolean isRightToLeft()
	{
		String dir = getDeclarationValue("direction");
		if (StringUtils.hasText(dir))
			return dir.equals("rtl");
		return false;
	}
	/**
	 * Falls back to "" whenever StringUtils.hasText rejects the declared value, including when no
	 * language declaration exists.
	 */
	public String getLanguage() {
		String lang = getDeclarationValue("language");
		if (!StringUtils.hasText(lang)) {
			lang = "";
		}
		return lang;
	}
	public void setVariant(String variant) {
		this.variant = variant;
	}
	public String getFeatures() {
		String features = getDeclarationValue("features");
		if (!StringUtils.hasText(features)) {
			features = "";
		}
		return features;
	}
	public void setFontFeatures(String fontFeatures) {
		this.fontFeatures = fontFeatures;
	}
}
