package com.belvalix.app.getmed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.pharmacy.businessentity.Order;
import com.belvalix.application.pharmacy.businessentity.Orders;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.service.redclient.RequestHeader;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInService;

/**
 * Base of the app's tests: starts the stand-in service and drives the main looper while the
 * app's tasks talk to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Runs once per test class, before any test's activity talks to the service.
		StandInService.start();
	}

	/** The app's tasks of the running test: one after another on a thread of their own, counted until each has run. */
	private static final class Tasks implements Executor {
		/**
		 * One thread runs the tasks strictly in the order they were submitted.
		 */
		final ExecutorService thread = Executors.newSingleThreadExecutor();
		final AtomicInteger unfinished = new AtomicInteger();

		@Override
		public void execute(Runnable task) {
			// Counted before it is queued, so settle never sees zero while a task is still waiting
			// to start.
			unfinished.incrementAndGet();
			thread.execute(() -> {
				try {
					task.run();
				} finally {
					// Decremented in finally, so a task that throws still counts as done and
					// settle cannot hang on it.
					unfinished.decrementAndGet();
				}
			});
		}
	}

	private static Tasks tasks;

	/**
	 * Each test runs the app's tasks on an executor of its own, so that a task a previous test
	 * left running cannot hold up this one.
	 */
	@Before
	public void freshTaskExecutor() {
		tasks = new Tasks();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/** Each test starts from the app's shared state as at launch, whatever earlier tests left in it. */
	@Before
	public void launchState() throws Exception {
		NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.NONE);
		Pharmacies.setEditablePharmacy(new Pharmacy());
		Orders.setEditableOrder(new Order());
		// UserID is private and static, so reflection is the only way to put it back to -1.
		Field userId = RequestHeader.class.getDeclaredField("UserID");
		userId.setAccessible(true);
		userId.setInt(null, -1);
	}

	/** The test's tasks end with it: what they report then is dropped with the main looper's queue, not shown in the next test. */
	@After
	public void finishTasks() throws Exception {
		tasks.thread.shutdown();
		// Fails the test if a task is still running after 30 seconds.
		assertTrue("tasks still running", tasks.thread.awaitTermination(30, TimeUnit.SECONDS));
	}

	/** Runs the main looper until every task the app started in this test has run and reported, and so have the tasks those started. */
	public static void settle() throws Exception {
		// A zero count alone is not enough, because a task's result is posted to the main looper.
		// The looper must be idle too.
		waitUntil(() -> tasks.unfinished.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Runs the main looper until the condition holds; the tasks run on their own threads. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Fixed 30-second limit, with a 20 ms sleep between checks.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idles before every check, so results the tasks posted are applied before the
			// condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The next activity the app started, checked to be of the given type, then created and resumed. */
	public static <T extends Activity> T next(Class<T> type) {
		// getNextStartedActivity removes the intent, so each started activity is taken only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the app's own intent, so its extras reach the activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A new user registers and signs in on Home's sign-in dialog; the Home is returned, where the user's jobs start. */
	public static HomeActivity registerAndSignIn() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A new email on each call, so registration cannot clash with a user the service already
		// holds.
		String email = "user" + System.nanoTime() + "@example.com";
		home.findViewById(R.id.btnSignIn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tabRegister).performClick();
		int[] fields = { R.id.edtFirstName, R.id.edtlastName, R.id.edtUserNameR, R.id.edtCreatePassword,
				R.id.edtConfirmPasswordR, R.id.edtAnswerR, R.id.edtPhone };
		String[] values = { "Asha", "Rao", email, "secret1", "secret1", "Rex", "9876543210" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) dialog.findViewById(fields[i])).setText(values[i]);
		}
		((CheckBox) dialog.findViewById(R.id.chkAgree)).setChecked(true);
		dialog.findViewById(R.id.btnRegister).performClick();
		// Waits for the registration task before the dialog's next button is pressed.
		settle();
		dialog.findViewById(R.id.btnYes).performClick();
		home.findViewById(R.id.btnSignIn).performClick();
		Dialog signIn = ShadowDialog.getLatestDialog();
		((EditText) signIn.findViewById(R.id.edtSignInL)).setText(email);
		((EditText) signIn.findViewById(R.id.edtPasswordL)).setText("secret1");
		signIn.findViewById(R.id.btnSignin).performClick();
		// The sign-in task must finish before Home shows "Sign out".
		settle();
		assertEquals("Sign out", text(home, R.id.txtSignIn));
		return home;
	}

	/** The text a TextView of the activity shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
