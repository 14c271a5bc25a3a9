package com.pelnozo.deluxe.quiz.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public class SettingsGenericPromptDialog extends ManagedActivityDialog {
	private String title;
	private int layoutId;
	private View promptView;

	public SettingsGenericPromptDialog(ManagedDialogsActivity activity, int id, String title, int layoutId) {
		super(activity, id);
		this.title = title;
		this.layoutId = layoutId;
	}

	// The layout is inflated here, not in the constructor, which runs before the activity has a window.
	public Dialog create() {
		promptView = activity.getLayoutInflater().inflate(layoutId, null);
		return new AlertDialog.Builder(activity)
				.setTitle(title)
				.setView(promptView)
				.setPositiveButton(android.R.string.ok, this)
				.create();
	}

	public View getPromptView() {
		return promptView;
	}
}
