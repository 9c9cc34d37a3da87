/*
 * Positive-button listener for the alert that GLMessageHandler shows; onClick does nothing, so
 * pressing Ok only closes the dialog.
 */
package org.egret.egretframeworknative;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener
{
	final GLMessageHandler handler;

	DialogClickListener(GLMessageHandler handler)
	{
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
