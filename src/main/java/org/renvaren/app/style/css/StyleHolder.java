/*
 * Owns one Declarations list that every accessor reads or changes, and renders it to CSS text with
 * or without a color scheme. Subclasses such as Rule and FontFace inherit this store.
 */
package org.renvaren.app.style.css;

public class StyleHolder {
	private Declarations declarations;
	private boolean debug;
	public StyleHolder() {
		declarations = new Declarations();
		debug = false;
	}
	public String getCss() {
		return getDeclarations().toCss();
	}
	public String getCss(ColorScheme colors, String key) {
		return getDeclarations().toCss(colors, key);
	}
	public Declaration getDeclaration(String name) {
		return declarations.findDeclaration(name);
	}
	public void setDeclaration(String key, String value) {
		declarations.setDeclaration(key, value);
	}
	public void setDebug(boolean val) {
		debug = val;
	}
	/**
	 * Null when the key is missing; the lookup ignores case.
	 */
	public String getDeclarationValue(String key) {
		return declarations.getValue(key);
	}
	public boolean hasDeclaration(String key) {
		return getDeclaration(key) != null;
	}
	/**
	 * Returns the live list, so changes made through it change this holder.
	 */
	public Declarations getDeclarations() {
		return this.declarations;
	}
	/**
	 * Gives 0 both when the declaration is missing and when its value does not parse.
	 */
	public int getDeclarationInt(String name) {
		Declaration declaration = getDeclaration(name);
		int result = 0;
		if (declaration != null)
			result = declaration.getIntValue();
		return result;
	}
}
