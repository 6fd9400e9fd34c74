/*
 * Callbacks through which a task reports progress messages and its completion.
 */
package com.norsarix.taskmanager;

public interface IProgressTracker
{
	public void onProgress(final String message);
	
	public void onComplete();
}
