/*
 * An activity that registers its own dialogs and, through dialogFinished, is told which button
 * closed one.
 */
package com.pelnozo.deluxe.quiz.dialog;

import android.app.Activity;

public abstract class ManagedDialogsActivity extends Activity implements IDialogFinishedCallBack {

	public abstract void registerDialogs();

	public abstract void registerDialog(IDialogProtocol dialog);
}
