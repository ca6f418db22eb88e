/*
 * An indeterminate progress dialog. show creates it, displays it and returns it, so the caller can
 * dismiss it once loading ends.
 */
package org.renvaren.app.android.scripture.components;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner shown while a chapter page loads.
 */
public class LoadingDialog extends ProgressDialog
{
	public LoadingDialog(Context context)
	{
		super(context);
	}

	public static LoadingDialog show(Context context)
	{
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setIndeterminate(true);
		// Cancellable, so the user can close it before loading finishes.
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}
}
