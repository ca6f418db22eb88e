/*
 * Adapts an EditText to PageView, so resetting a page moves its caret to offset 0.
 */
package org.renvaren.app.android.common.components;

import android.widget.EditText;

/**
 * Wraps a page's editor; reset puts the caret back at the start of newly loaded text.
 */
public class EditorWrapper implements PageView
{
	private EditText editor;

	public EditorWrapper(EditText editor)
	{
		this.editor = editor;
	}

	@Override
	public void reset()
	{
		editor.setSelection(0);
	}
}
