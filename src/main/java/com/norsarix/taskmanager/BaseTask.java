package com.norsarix.taskmanager;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

/**
 * BaseTask runs a task asynchronously and reports its progress and completion to the attached
 * IProgressTracker (the AsyncTaskManager that started it).
 *
 * @param <TArgs> - incoming parameters data type
 * @param <TResult> - return data type out of this task
 */
public abstract class BaseTask<TArgs, TResult> extends AsyncTask<TArgs, String, TResult> {

	// set by AsyncTaskManager before the task starts
	Context taskContext;

	private TArgs[] mArgs;
	private IProgressTracker mProgressTracker;
	/**
	 * Starts as the default text so a tracker attached before any update still sees a message.
	 */
	private String mProgressMessage = "Please wait...";
	private TaskError taskStatus;
	private boolean isCompleted = false;

	/**
	 * Nothing reads the resources; the argument is kept for the tasks' constructors.
	 */
	public BaseTask(Resources resources) {
	}

	public BaseTask(Resources resources, final TArgs[] args) {
		this(resources);
		mArgs = args;
	}

	/**
	 * Attaching a tracker shows the current progress at once, and reports completion at once
	 * when the task has already finished (a retained task reattached after a configuration
	 * change). Null detaches.
	 */
	public void setProgressTracker(IProgressTracker progressTracker) {
		mProgressTracker = progressTracker;
		if (mProgressTracker != null) {
			mProgressTracker.onProgress(mProgressMessage);
			if (isCompleted) {
				mProgressTracker.onComplete();
			}
		}
	}

	/**
	 * Starts the task with the arguments given to the constructor.
	 */
	public void executeNonGenericWay() {
		// With the one-argument constructor mArgs is null, and execute gets a null array.
		execute(mArgs);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// Only the first value is kept; a call with no values throws
		// ArrayIndexOutOfBoundsException.
		mProgressMessage = values[0];
		if (mProgressTracker != null) {
			mProgressTracker.onProgress(mProgressMessage);
		}
	}

	@Override
	protected void onPostExecute(TResult result) {
		isCompleted = true;
		if (mProgressTracker != null) {
			mProgressTracker.onComplete();
		}
		// Dropped after notifying, so the finished task no longer refers to the tracker.
		mProgressTracker = null;
	}

	public TaskError getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(TaskError taskStatus) {
		this.taskStatus = taskStatus;
	}

	/**
	 * True unless the last status set was SUCCESS.
	 */
	public boolean isHasError() {
		return taskStatus == null || taskStatus.getTaskStatus() != TaskStatus.SUCCESS;
	}
}
