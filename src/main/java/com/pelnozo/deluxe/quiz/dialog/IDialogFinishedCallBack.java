/*
 * Reports a finished dialog and the button that closed it.
 */
package com.pelnozo.deluxe.quiz.dialog;

public interface IDialogFinishedCallBack {
	public void dialogFinished(ManagedActivityDialog dialog, int buttonId);
}
