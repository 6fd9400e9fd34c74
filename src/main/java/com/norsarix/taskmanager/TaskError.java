package com.norsarix.taskmanager;

/**
 * Outcome of a task: the service's response code and message, and the status they map to.
 */
public class TaskError {
	private String responceCode;
	private String responseMessage;
	private TaskStatus taskStatus;

	public TaskError(String responceCode, String responseMessage, TaskStatus taskStatus) {
		this.responceCode = responceCode;
		this.responseMessage = responseMessage;
		this.taskStatus = taskStatus;
	}

	/**
	 * Holds all three values as given and checks none of them, so any getter can return null.
	 */
	public String getResponceCode() {
		return responceCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public TaskStatus getTaskStatus() {
		return taskStatus;
	}
}
