/*
 * Callback contract for account operations. Each operation has a success method that receives an
 * ILoginResponse and a failure method that receives a TaskError, and forgotten passwords have two
 * success variants, one plain and one by email.
 */
package com.belvalix.application.login;

import com.norsarix.taskmanager.TaskError;

public interface ILoginStatus {
	public void registerSucess(ILoginResponse response);
	
	public void registerFail(TaskError taskError);

	public void signInSucess(ILoginResponse response);

	public void signInFail(TaskError taskError);

	public void signOutSucess(ILoginResponse response);

	public void signOutFail(TaskError taskError);

	public void resetPasswordSucess(ILoginResponse response);

	public void resetPasswordFail(TaskError taskError);

	public void forgetPasswordSucess(ILoginResponse response);
	
	public void forgetPasswordByEmailSucess(ILoginResponse response);

	public void forgetPasswordFail(TaskError taskError);

	public void forgetPasswordPasswordByEmailFail(TaskError taskError);
}
