/*
 * A dialog that gives its id, builds itself and is readied before it is shown.
 */
package com.pelnozo.deluxe.quiz.dialog;

import android.app.Dialog;

public interface IDialogProtocol {
	public int getDialogId();

	public Dialog create();

	public void prepare(Dialog dialog);
}
