/*
 * Keeps FontFace entries in order and picks one by family, weight and style, falling back step by
 * step. It also counts faces per family to detect duplicates. The strict flag is only stored and
 * returned here.
 */
package org.renvaren.app.style.css;

import java.util.ArrayList;
import java.util.Iterator;

public class FontFaceList extends ArrayList<FontFace> {
	private boolean strict;
	public FontFaceList()
	{
		strict = false;
	}
	/**
	 * Null when the list is empty; otherwise the first face added.
	 */
	public FontFace getFirst() {
		FontFace face = null;
		if (hasFaces())
			face = get(0);
		return face;
	}
	public FontFace addFontFace(String family) {
		FontFace face = new FontFace(family);
		add(face);
		return face;
	}
	// exact match first, then family only, then weight only, then the first face
	public FontFace findFontFace(String family, String weight, String style)
	{
		// Nulls become "" so the comparisons below cannot throw. A face with no font-weight
		// declaration yields null, and "" never equals null ignoring case, so such a face only
		// matches in the family pass.
		FontFace found = null;
		if (family == null)
			family = "";
		if (weight == null)
			weight = "";
		if (style == null)
			style = "";
		Iterator localIterator = iterator();
		while (localIterator.hasNext()) {
			FontFace fontFace = (FontFace)localIterator.next();
			String weight2 = fontFace.getDeclarationValue("font-weight");
			String style2 = fontFace.getDeclarationValue("font-style");
			if ((family.equalsIgnoreCase(fontFace.getFamily())) && (weight.equalsIgnoreCase(weight2)) && (style.equalsIgnoreCase(style2))) {
				found = fontFace;
				break;
			}
		}
		// Example: faces Serif with weight bold, then Sans with no declarations.
		// findFontFace("Sans", "bold", null) fails pass one on both faces and finds Sans here.
		if (found == null) {
			localIterator = iterator();
			while (localIterator.hasNext()) {
				FontFace fontFace = (FontFace)localIterator.next();
				if (family.equalsIgnoreCase(fontFace.getFamily())) {
					found = fontFace;
					break;
				}
			}
		}
		// Example: with the same faces, findFontFace("Mono", "bold", null) fails the first two
		// passes and finds Serif here by weight alone.
		if (found == null) {
			localIterator = iterator();
			while (localIterator.hasNext()) {
				FontFace fontFace = (FontFace)localIterator.next();
				String weight2 = fontFace.getDeclarationValue("font-weight");
				if (weight.equalsIgnoreCase(weight2)) {
					found = fontFace;
					break;
				}
			}
		}
		// So the result is null only when the list is empty.
		if (found == null)
			found = getFirst();
		return found;
	}
	public void setStrict(boolean strict)
	{
		this.strict = strict;
	}
	/**
	 * Compares families case-sensitively, unlike findFontFace; a face with a null family throws
	 * here.
	 */
	public int countFamily(String family) {
		int count = 0;
		Iterator localIterator = iterator();
		while (localIterator.hasNext()) {
			FontFace font = (FontFace)localIterator.next();
			if (font.getFamily().equals(family))
				count++;
		}
		return count;
	}
	public boolean hasFaces() {
		return size() > 0;
	}
	/**
	 * Counts each face's family against the whole list, so "Serif" and "serif" are not duplicates.
	 */
	public boolean hasDuplicateFamilies() {
		Iterator localIterator = iterator();
		while (localIterator.hasNext()) {
			FontFace face = (FontFace)localIterator.next();
			String fam = face.getFamily();
			int n = countFamily(fam);
			if (n > 1)
				return true;
		}
		return false;
	}
	public boolean isStrict() {
		return strict;
	}
}
