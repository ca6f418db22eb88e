/*
 * Keeps named Block objects in a raw ArrayList and reads a value from a block by block name and
 * key.
 */
package org.renvaren.app.style.css;

import java.util.ArrayList;
import java.util.Iterator;

public class ColorScheme extends ArrayList {
	private String name;
	public ColorScheme(String name) {
		this.name = name;
	}
	/**
	 * Gives "" when no block matches; otherwise the result is whatever Block.getValue carries
	 * forward for the key.
	 */
	public String getValue(String blockName, String key) {
		Block block = findBlock(blockName);
		String value = "";
		if (block != null)
			value = block.getValue(key);
		return value;
	}
	public Block addBlock(String blockName) {
		Block block = new Block(blockName);
		this.add(block);
		return block;
	}
	public Block findBlock(String blockName) {
		Iterator localIterator = iterator();
		while (localIterator.hasNext()) {
			Block block = (Block)localIterator.next();
			// Block names match ignoring case, and the first match wins; a null blockName throws.
			if (!blockName.equalsIgnoreCase(block.getName())) {
				continue;
			}
			return block;
		}
		return null;
	}
	public boolean hasBlock(String blockName) {
		return findBlock(blockName) != null;
	}
}
