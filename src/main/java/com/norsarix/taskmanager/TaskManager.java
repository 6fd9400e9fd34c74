package com.norsarix.taskmanager;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 
 * TaskManager - A wrapper class over AsyncTaskManager to show 
 * spinners for non-generic ways task
 * 
 */
public class TaskManager extends AsyncTaskManager {

	/**
	 * Dialog mode: progress is shown in a modal, non-cancelable dialog.
	 */
	public TaskManager(Context context, OnCompleteListener taskCompleteListener) {
		super(context, taskCompleteListener);
	}

	/**
	 * Spinner mode: progress is shown as a small bar added to viewSpinner.
	 */
	public TaskManager(Context context, OnCompleteListener taskCompleteListener, ViewGroup viewSpinner) {
		super(context, taskCompleteListener,viewSpinner);
	}
}
