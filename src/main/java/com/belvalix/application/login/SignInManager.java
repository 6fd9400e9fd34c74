/*
 * Runs the account operations as background tasks and keeps the signed-in user's profile in the
 * "USER" shared preferences. Each request method wraps its request, builds the matching task and
 * hands it to a TaskManager created with this object as its completion listener, so results come
 * back through onTaskComplete. That callback picks a listener method by task class and by failure
 * or success. The static helpers read and write the same preference keys, so those key names must
 * stay in step.
 */
package com.belvalix.application.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.belvalix.application.common.RedContext;

public class SignInManager implements OnCompleteListener, ILogin
{
	TaskManager taskManager;
	Context mContext;
	/**
	 * Must be set through setLoginStatusListener before any task completes; if it is null the
	 * callback throws, the catch below prints the trace and no status is delivered.
	 */
	ILoginStatus loginStatus;
	public SignInManager(Context mContext)
	{
		this.mContext = mContext;
		taskManager = new TaskManager(mContext, this);
	}

	public void setLoginStatusListener(ILoginStatus loginStatus)
	{
		this.loginStatus = loginStatus;
	}

	@Override
	public void onTaskComplete(BaseTask<?, ?> task)
	{
		try
		{
			// A cancelled task is reported as a failure with whatever status it carries. Question
			// lookup and answer validation both report through forgetPasswordFail, so the callback
			// alone cannot tell them apart.
			if (task.isCancelled() || task.isHasError())
			{
				if (task instanceof RegisterTask)
				{
					loginStatus.registerFail((task.getTaskStatus()));
				}
				else if (task instanceof LoginTask)
				{
					loginStatus.signInFail((task.getTaskStatus()));
				}
				else if (task instanceof LogoutTask)
				{
					loginStatus.signOutFail((task.getTaskStatus()));
				}
				else if (task instanceof ResetPasswordTask)
				{
					loginStatus.resetPasswordFail((task.getTaskStatus()));
				}
				else if (task instanceof ResetPassByEmailTask)
				{
					loginStatus.forgetPasswordPasswordByEmailFail((task.getTaskStatus()));
				}
				else if (task instanceof SecurityQuestionTask)
				{
					loginStatus.forgetPasswordFail((task.getTaskStatus()));
				}
				else if (task instanceof ValidateSecurityQueAnsTask)
				{
					loginStatus.forgetPasswordFail((task.getTaskStatus()));
				}

			}
			else
			{
				if (task instanceof RegisterTask)
				{
					// The cast assumes each task here yields a UserObject; any other result throws
					// and ends in the catch below.
					UserObject responseUser = (UserObject) task.get();
					loginStatus.registerSucess(responseUser);

				}
				else if (task instanceof LoginTask)
				{
					UserObject responseUser = ((UserObject) task.get());
					// Only sign-in saves the user, and it does so before signInSucess, so the
					// listener can already read the stored profile.
					setLoggedInUser(responseUser);
					loginStatus.signInSucess(responseUser);
				}
				else if (task instanceof LogoutTask)
				{
					UserObject responseUser = ((UserObject) task.get());
					loginStatus.signOutSucess(responseUser);
				}
				else if (task instanceof ResetPasswordTask)
				{
					UserObject responseUser = ((UserObject) task.get());
					loginStatus.resetPasswordSucess(responseUser);
				}
				else if (task instanceof SecurityQuestionTask)
				{
					UserObject responseUser = ((UserObject) task.get());
					loginStatus.forgetPasswordSucess(responseUser);
				}
				else if (task instanceof ResetPassByEmailTask)
				{
					UserObject responseUser = ((UserObject) task.get());
					loginStatus.forgetPasswordByEmailSucess(responseUser);
				}
				else if (task instanceof ValidateSecurityQueAnsTask)
				{
					UserObject responseUser = ((UserObject) task.get());
					loginStatus.forgetPasswordSucess(responseUser);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void signIn(ILoginRequest login)
	{
		// Tasks take their arguments as an array, so the single request is wrapped; the other
		// request methods follow the same pattern.
		ILoginRequest[] signInArgs = { login };
		taskManager.setupTask(new LoginTask(mContext.getResources(), signInArgs));
	}

	@Override
	public void signOut(ILoginRequest logOut)
	{
		ILoginRequest[] signInArgs = { logOut };
		taskManager.setupTask(new LogoutTask(mContext.getResources(), signInArgs));
	}

	@Override
	public void register(ILoginRequest registerRequest)
	{
		ILoginRequest[] signInArgs = { registerRequest };
		taskManager.setupTask(new RegisterTask(mContext.getResources(), signInArgs));
	}

	@Override
	public void resetPassword(ILoginRequest login)
	{
		ILoginRequest[] signInArgs = { login };
		taskManager.setupTask(new ResetPasswordTask(mContext.getResources(), signInArgs));
	}

	public void getSecurityQuestion(ILoginRequest login)
	{
		ILoginRequest[] signInArgs = { login };
		taskManager.setupTask(new SecurityQuestionTask(mContext.getResources(), signInArgs));
	}

	public void validateSecurityQuesAns(ILoginRequest login)
	{
		ILoginRequest[] signInArgs = { login };
		taskManager.setupTask(new ValidateSecurityQueAnsTask(mContext.getResources(), signInArgs));
	}

	public void resetPasswordByEmail(ILoginRequest login)
	{
		ILoginRequest[] signInArgs = { login };
		taskManager.setupTask(new ResetPassByEmailTask(mContext.getResources(), signInArgs));
	}

	public static void setLoggedInUser(UserObject user)
	{
		try
		{
			// Needs RedContext.appContext to be set, as do getLoggedInUser and logOutUser;
			// isUserLoggedIn and isAdminUser use the passed context instead.
			SharedPreferences prefs = RedContext.appContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("ID", user.getId());
			editor.putString("EMAIL", user.getEmail());
			// A null password throws here, before commit, so nothing is saved and the empty catch
			// hides it. The text "null" in any letter case is replaced by the fixed fallback that
			// getLoggedInUser also uses as its default.
			if (!user.getPassword().equalsIgnoreCase("null"))
			{
				editor.putString("PASSWORD", user.getPassword());
			}
			else
			{
				editor.putString("PASSWORD", "12345678");
			}
			editor.putString("FNAME", user.getFirstName());
			editor.putString("LNAME", user.getLastName());
			editor.putString("PHONE", user.getPhone());
			// Without a security question these keys are not touched, so values from an earlier
			// user stay in the preferences.
			if (user.getSecurityQuestion() != null)
			{
				editor.putInt("SECQUESTIONID", user.getSecurityQuestion().getId());
				editor.putString("SECQUESTION", user.getSecurityQuestion().getQuestion());
				editor.putString("ANSWER", user.getSecurityQuestion().getAnswer());
			}
			editor.putBoolean("TERMCONDITION", user.isTermsCondition());

			editor.putInt("ISADMIN", user.isAdmin());
			editor.putBoolean("ISLOGGEDIN", user.isLogedIn());
			editor.commit();
		}
		catch (Exception e)
		{
		}
	}

	public static UserObject getLoggedInUser()
	{
		SharedPreferences prefs = RedContext.appContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
		UserObject userProfile = null;
		// No stored ID (default -1) or an ID of zero or below means no profile, and null is
		// returned.
		int UserId = prefs.getInt("ID", -1);
		if (UserId > 0)
		{
			userProfile = new UserObject();
			userProfile.setId(UserId);
			userProfile.setEmail(prefs.getString("EMAIL", ""));
			userProfile.setPassword(prefs.getString("PASSWORD", "12345678"));
			userProfile.setFirstName(prefs.getString("FNAME", ""));
			userProfile.setLastName(prefs.getString("LNAME", ""));
			userProfile.setPhone(prefs.getString("PHONE", ""));

			// A SecurityQuestion is always attached, even when none was stored, with ID 0 and
			// empty text.
			SecurityQuestion sQuestion = new SecurityQuestion();
			sQuestion.setId(prefs.getInt("SECQUESTIONID", 0));
			sQuestion.setQuestion(prefs.getString("SECQUESTION", ""));
			sQuestion.setAnswer(prefs.getString("ANSWER", ""));
			userProfile.setSecurityQuestion(sQuestion);
			userProfile.setTermsCondition(prefs.getBoolean("TERMCONDITION", false));
			userProfile.setLogedIn(prefs.getBoolean("ISLOGGEDIN", false));
			userProfile.setAdmin(prefs.getInt("ISADMIN", 0));

		}
		return userProfile;
	}

	public static boolean isUserLoggedIn(Context context)
	{
		boolean isUserLogedin = false;
		SharedPreferences prefs = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
		if (prefs != null)
		{
			// Only the flag is read; a stored profile with the flag cleared, as logOutUser leaves
			// it, counts as logged out.
			isUserLogedin = prefs.getBoolean("ISLOGGEDIN", false);
			return isUserLogedin;
		}
		else
		{
			return false;
		}
	}

	public static boolean logOutUser(boolean isLogout)
	{
		// Clears only the logged-in flag and keeps the rest of the profile, so getLoggedInUser
		// still returns it afterwards. Returns true whenever isLogout is set, even if the write
		// failed.
		if (isLogout)
		{
			try
			{
				SharedPreferences prefs = RedContext.appContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("ISLOGGEDIN", false);
				editor.commit();
			}
			catch (Exception e)
			{
			}
			return true;
		}
		return false;
	}

	public static boolean isAdminUser(Context context)
	{
		boolean isAdmin = false;
		SharedPreferences prefs = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
		if (prefs != null)
		{
			int isAdminUser = prefs.getInt("ISADMIN", 0);
			// Only a stored value of exactly 1 counts; 0, a missing key or, for example, 2 give
			// false.
			if (isAdminUser == 1)
			{
				isAdmin = true;
			}
			return isAdmin;
		}
		else
		{
			return false;
		}
	}
}
