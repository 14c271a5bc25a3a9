/*
 * Base for dialogs owned by a ManagedDialogsActivity. It keeps the dialog's id and, acting as the
 * buttons' click listener, passes each click to the activity's dialogFinished. prepare does
 * nothing unless a subclass overrides it.
 */
package com.pelnozo.deluxe.quiz.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

public abstract class ManagedActivityDialog implements IDialogProtocol, DialogInterface.OnClickListener {
	protected ManagedDialogsActivity activity;
	private int id;

	public ManagedActivityDialog(ManagedDialogsActivity activity, int id) {
		this.activity = activity;
		this.id = id;
	}

	public int getDialogId() {
		return id;
	}

	public void prepare(Dialog dialog) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the DialogInterface button constant, for example BUTTON_POSITIVE.
		activity.dialogFinished(this, which);
	}
}
