package com.draririo.hideitpro.hidefile.hidepicture;

import android.content.Intent;
import android.view.View;

/**
 * Opens a chooser for the email intent from the task's prefs.
 */
class total_MoveVaultAct$MoveTask$2 implements View.OnClickListener {

	final total_MoveVaultAct.MoveTask moveTask;
	final total_MoveVaultAct.MoveTask outer;

	/**
	 * Both fields refer to the same task.
	 */
	total_MoveVaultAct$MoveTask$2(total_MoveVaultAct.MoveTask movetask) {
		moveTask = movetask;
		outer = moveTask;
	}

	@Override
	public void onClick(View view) {
		moveTask.this$0.startActivity(
				Intent.createChooser(moveTask.this$0.prefs
						.getEmailIntent(), "Send message"));
	}
}
