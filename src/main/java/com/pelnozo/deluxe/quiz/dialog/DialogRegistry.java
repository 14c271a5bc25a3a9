/*
 * Maps dialog ids to dialogs, so that create and prepare calls made with an id go to the dialog
 * registered under it.
 */
package com.pelnozo.deluxe.quiz.dialog;

import android.app.Dialog;
import android.util.SparseArray;

public class DialogRegistry {
	private SparseArray<IDialogProtocol> dialogs = new SparseArray<IDialogProtocol>();

	public void registerDialog(IDialogProtocol dialog) {
		// Registering a second dialog with the same id replaces the first.
		dialogs.put(dialog.getDialogId(), dialog);
	}

	public Dialog create(int id) {
		return dialogs.get(id).create();
	}

	public void prepare(Dialog dialog, int id) {
		dialogs.get(id).prepare(dialog);
	}
}
