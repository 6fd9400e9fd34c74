package com.norsarix.taskmanager;

/**
 *
 * OnCompleteListener, keeps with task complete notification.
 */
public interface OnCompleteListener
{
	/**
	 * Receives the finished or cancelled task; status is read from the task itself.
	 */
	public void onTaskComplete(final BaseTask<?, ?> task);
}
