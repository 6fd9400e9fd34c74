/*
 * Tracks one BaseTask at a time and shows its progress either in a ProgressDialog or in a small
 * ProgressBar added to a given container. setupTask makes the manager the task's tracker and
 * starts it, and the task reports back through onProgress and onComplete. On completion,
 * application meta-data decides between opening a configured activity and handing the task to the
 * OnCompleteListener. retainTask and handleRetainedTask detach the current task and attach it to a
 * manager, so another manager can take it over.
 */
package com.norsarix.taskmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 *
 * AsyncTaskManager -- Class use for executing tasks asynchronously
 */
public class AsyncTaskManager implements IProgressTracker, DialogInterface.OnCancelListener {
	
	// internal members
	private final OnCompleteListener mTaskCompleteListener;
	/**
	 * Set only by the two-argument constructor; the ViewGroup constructor leaves it null and
	 * relies on progressBar.
	 */
	private final ProgressDialog mProgressDialog;
	private BaseTask<?, ?> mAsyncTask;
	private Context mContext;
	ProgressBar progressBar;
	
	// meta-data keys controlling automatic redirection
	private String AllowAutoRedirect = "AllowAutoRedirect";
	private String RedirectOnErrorCode = "RedirectOnErrorCode";
	private String RedirectTo = "RedirectTo";
	/**
	 * Serves both as the meta-data key and as the extra name under which the message reaches the
	 * redirected activity.
	 */
	private String RedirectionMessage = "RedirectionMessage";
	/**
	 * Simple class names of activities where a matching error code does not redirect; on these the
	 * task goes to the listener instead.
	 */
	ArrayList<String> RedirectionExceptions = new ArrayList<String>();
	
	// to check if last task is running or not
	boolean isLastTaskRunning=false;
	/**
	 * Changes only when a progress bar is in use; with the dialog it stays false.
	 */
	public boolean isLastTaskRunning() {
		return isLastTaskRunning;
	}

	ViewGroup viewToShowProgress;

	public AsyncTaskManager(Context context, OnCompleteListener taskCompleteListener) {
		mTaskCompleteListener = taskCompleteListener;
		
		// activities for which redirection is ignored
		RedirectionExceptions.add("LoginActivity");
		RedirectionExceptions.add("ForgotPasswordActivity");
		
		// create and setup progress dialog
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setIndeterminate(true);
		// The back key cannot dismiss the dialog, so onCancel runs only when the dialog is
		// cancelled from code.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setOnCancelListener(this);
		
		mContext = context;

	}
	
	public AsyncTaskManager(Context context, OnCompleteListener taskCompleteListener, ViewGroup viewToShowProgress) {
		mTaskCompleteListener = taskCompleteListener;
		
		// activities for which redirection is ignored
		RedirectionExceptions.add("LoginActivity");
		RedirectionExceptions.add("ForgotPasswordActivity");
				
		// create and setup progress bar
		// we create it in the activity specified by the container view
		mProgressDialog = null;
		
		mContext = context;
						
		// With a null container no bar is created, which leaves the manager with neither a dialog
		// nor a bar.
		if (viewToShowProgress != null) {
			progressBar = new ProgressBar(mContext,null,android.R.attr.progressBarStyleSmall);
			progressBar.setId(999);
			
			this.viewToShowProgress = (ViewGroup) viewToShowProgress;
			this.viewToShowProgress.addView(progressBar);
		}

	}

	// start new task
	public void setupTask(BaseTask<?, ?> asyncTask) {
		// Replaces any earlier task reference, and this manager stops tracking the earlier task.
		mAsyncTask = asyncTask;
		// Context and tracker are attached before execution, so any progress the task reports
		// reaches this manager.
		mAsyncTask.taskContext = mContext;
		mAsyncTask.setProgressTracker(this);	
		
		if (progressBar!=null) {
			isLastTaskRunning = true;
			progressBar.setVisibility(View.VISIBLE);
		}
		
		// pass control to implementor
		mAsyncTask.executeNonGenericWay();
	}

	// track task progress
	public void onProgress(String message) {
		try {
			// The dialog is shown on the first progress message, and its text is updated on every
			// later one. With a bar, the bar is only made visible. Exceptions are swallowed.
			if (progressBar== null && mProgressDialog != null ) {
				if (!mProgressDialog.isShowing())
					mProgressDialog.show();
				
				mProgressDialog.setMessage(message);
			}
			else
				progressBar.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	// cancel progress dialog
	public void onCancel(DialogInterface dialog) {
		// Hands the cancelled task to the listener at once, skipping the redirect check that
		// onComplete performs.
		mAsyncTask.cancel(true);
		mTaskCompleteListener.onTaskComplete(mAsyncTask);
		mAsyncTask = null;
	}

	// task complete handler
	public void onComplete() {	
		
		if (progressBar==null && mProgressDialog !=null) {
			mProgressDialog.dismiss();
		}
		else 
		{
			if(viewToShowProgress!=null) {
				progressBar.setVisibility(View.GONE);
				isLastTaskRunning = false;
			}
		}
		
		// The redirect check reads mAsyncTask, so it has to run before the reference is cleared
		// below.
		AutoRedirection();
		
		mAsyncTask = null;
	}
	
	
	/**
	 * Returns null for a null name, and also for a name not on the class path, whose error is
	 * printed.
	 */
	private Class<?> GetRedirectionClass(String className)
	{
		Class<?> C = null;
		try
		{
			if (className != null)
				C = Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return C;
	}
	

	/**
	 * Redirects only when all of these hold: meta-data exists, AllowAutoRedirect parses as true,
	 * the task's response code equals RedirectOnErrorCode ignoring case, and the current activity
	 * is not an exception. Every other path gives the task to the listener, except a redirect
	 * whose class cannot be loaded, which does neither. Example: with AllowAutoRedirect "true" and
	 * RedirectOnErrorCode "X", a task ending with code "x" starts the RedirectTo activity and
	 * finishes the current one.
	 */
	private void AutoRedirection()
	{
		try
		{
			// mContext is cast to Activity. With any other context the exception is caught and
			// printed, and the listener is not called. A missing AllowAutoRedirect value reads as
			// false.
			ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(((Activity)mContext).getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			
			if (bundle != null)
			{
				if (Boolean.valueOf(bundle.getString(AllowAutoRedirect)) && mAsyncTask.getTaskStatus().getResponceCode().equalsIgnoreCase(bundle.getString(RedirectOnErrorCode)))
				{
					// Redirect if Current Activity is not in Exceptions (Ex. Login Activity, ForgotPassword Activity etc)
					if (!RedirectionExceptions.contains(((Activity)mContext).getClass().getSimpleName()))
					{
						Class<?> classtoRedirect = GetRedirectionClass(bundle.getString(RedirectTo));
						if (classtoRedirect != null)
						{
							Intent intent = new Intent(mContext, classtoRedirect);
							intent.putExtra(RedirectionMessage, bundle.getString(RedirectionMessage));
							mContext.startActivity(intent);
							
							((Activity)mContext).finish();
						}
					} else
					{
						mTaskCompleteListener.onTaskComplete(mAsyncTask);
					}
				} else
				{
					mTaskCompleteListener.onTaskComplete(mAsyncTask);
				}
			} else
			{
				mTaskCompleteListener.onTaskComplete(mAsyncTask);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	

	// retain task 
	public Object retainTask() {
		// Clears the tracker so the task's callbacks no longer reach this manager, and returns the
		// task, or null, for handleRetainedTask.
		if (mAsyncTask != null) {
			mAsyncTask.setProgressTracker(null);
		}
		return mAsyncTask;
	}

	// reattach retained task
	public void handleRetainedTask(Object instance) {
		// Anything that is not a BaseTask, null included, is ignored, and the current task is
		// kept.
		if (instance instanceof BaseTask<?, ?>) {
			mAsyncTask = (BaseTask<?, ?>) instance;
			mAsyncTask.setProgressTracker(this);
		}
	}

	// check if busy running a task
	public boolean isWorking() {
		// True from setupTask until onComplete or onCancel clears the reference; retainTask does
		// not clear it.
		return (mAsyncTask != null);
	}
}
