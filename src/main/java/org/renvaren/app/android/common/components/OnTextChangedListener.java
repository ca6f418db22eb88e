/*
 * A callback with no arguments, for a change of editor text.
 */
package org.renvaren.app.android.common.components;

/**
 * Told when the text of an editor page changes.
 */
public interface OnTextChangedListener
{
	void onTextChanged();
}
