/*
 * Drives the app's doctor and patient flows through its real activities. Each test starts on the
 * HomeActivity built in openHome and clicks buttons and types into forms. It takes each started
 * screen with next, then checks what the screens show and the rows the app wrote to its
 * doctorModule SQLite database. The helpers build on one another: doctorHome opens the doctor
 * area, doctorForm and submitDoctor register a doctor, and options, registerPatient, clientsList
 * and bookFromList add patients and appointments on top of that. The app's tasks run off the main
 * thread, so every step that needs their result goes through waitUntil or settle, which keep
 * running the main looper until a condition holds.
 */
package com.belvalix.app.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvalix.app.getmed.AppTestCase;
import com.belvalix.app.getmed.HomeActivity;
import com.belvalix.app.getmed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The doctor area's jobs, from HomeActivity's Doctor and Patient buttons through the real screens,
 * tasks and local tables against the stand-in service. Names carry the test's own mark, as the
 * stand-in keeps what every test saved; "Kiran Thapa" is a doctor the stand-in's seed holds (one
 * registered on another device).
 */
public class DoctorJobsTest extends AppTestCase {

	/**
	 * Name of the system property that openHome sets before each test and restoreSpinners clears
	 * after it, so the setting does not carry into other test classes.
	 */
	private static final String REAL_SPINNERS = "robolectric.useRealSpinnerSelection";
	/**
	 * "T" plus the last six decimal digits of System.nanoTime(); for example a nanoTime of
	 * 98765432123456 gives "T123456". JUnit builds a new instance for every test method, so each
	 * test computes its own mark.
	 */
	private final String mark = "T" + System.nanoTime() % 1000000;
	/**
	 * The Home screen each test begins from; doctorHome and the patient flow click its buttons
	 * again each time they need a new screen.
	 */
	private HomeActivity home;

	@Before
	public void openHome() {
		// Spinners select and report their selected row view as on a device.
		System.setProperty(REAL_SPINNERS, "true");
		// Built only after the property is set, so this screen and every later one run with real
		// spinner selection; setup() takes the activity through create, start and resume.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@After
	public void restoreSpinners() {
		// Runs even when the test fails, so a failed test does not leave the property set.
		System.clearProperty(REAL_SPINNERS);
	}

	/**
	 * Submits the empty form first, then a bad email, then a full form, so both of the form's
	 * checks are seen before any data is saved.
	 */
	@Test
	public void registersADoctorAfterTheFormsOwnChecks() throws Exception {
		DoctorRegistrationActivity form = doctorForm();
		click(form, R.id.btnSubmit);
		assertEquals("Please Fill required fields!", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		String errors = texts(ShadowDialog.getLatestDialog().findViewById(R.id.lstErrorMsg));
		// Only the start of the message list is pinned, so any further messages after these four
		// do not break the test.
		assertTrue(errors, errors.startsWith("Enter Name Enter Email Enter Address Enter city"));
		type(form, R.id.edtEmail, "not-an-email");
		click(form, R.id.btnSubmit);
		assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.lstErrorMsg)).contains("Please enter the valid email id"));

		DoctorHomeActivity doctorHome = submitDoctor(form, "Asha" + mark);
		assertEquals("Asha" + mark, ((TextView) doctorHome.findViewById(R.id.btnDoctorName)).getText().toString());
		// The expected row is what fillDoctor entered: the second sex entry (Female), Nepal and
		// Gandaki from chooseNepalGandaki, and the typed phone, address, city and pincode.
		assertEquals("Asha" + mark + "|Female|9876543210|Clinic Road|Nepal|Gandaki|Pokhara|33700",
				row("SELECT d.NAME, d.SEX, d.PHONE, a.ADDRESSLINE1, a.COUNTRYNAME, a.STATENAME, a.CITYNAME, a.PINCODE"
						+ " FROM DOCTOR d JOIN ADDRESS a ON a.ADDRESSID = d.ADDRESSID"));
	}

	@Test
	public void editsTheAccountKeepingSexAndAddress() throws Exception {
		DoctorHomeActivity doctorHome = registerDoctor("Ravi" + mark);
		click(doctorHome, R.id.btnManageAccount);
		DoctorRegistrationActivity form = next(DoctorRegistrationActivity.class);
		// Manage account reopens the registration form filled from the stored doctor; the fields
		// are read only once stateid is "4", the value fillDoctor's state choice left.
		waitUntil(() -> "4".equals(form.stateid));
		assertEquals("Female", form.spnSex.getSelectedItem());
		assertEquals("Pokhara", text(form, R.id.edtCity));
		type(form, R.id.edtPhone, "9123456780");
		click(form, R.id.btnSubmit);
		// Submitting the edit runs a task, so the next screen is waited for without consuming its
		// intent; next then takes it.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		next(DoctorHomeActivity.class);
		// One DOCTOR row and one ADDRESS row after the edit show that the existing rows were
		// updated, not added to; the query gives "1|1", which becomes "1 1".
		assertEquals("1 1", row("SELECT (SELECT count(*) FROM DOCTOR), (SELECT count(*) FROM ADDRESS)").replace('|', ' '));
		assertEquals("Female|9123456780|Clinic Road|Nepal|Gandaki",
				row("SELECT d.SEX, d.PHONE, a.ADDRESSLINE1, a.COUNTRYNAME, a.STATENAME FROM DOCTOR d JOIN ADDRESS a ON a.ADDRESSID = d.ADDRESSID"));
	}

	@Test
	public void registersAPatientAndGoesOnToBook() throws Exception {
		registerDoctor("Meera" + mark);
		// registerPatient ends on the booking screen, which is prefilled with the new patient and
		// this device's doctor.
		FixAppointmentActivity fix = registerPatient("Kavi" + mark, "9988776655");
		assertEquals("Patient saved", ShadowToast.getTextOfLatestToast());
		assertEquals("Kavi" + mark, text(fix, R.id.edtName));
		assertEquals("Meera" + mark, text(fix, R.id.edtDoctorName));
		assertEquals("Kavi" + mark + "|Male|34|Nepal|Gandaki|Pokhara", row("SELECT NAME, SEX, AGE, COUNTRY, STATE, CITY FROM PATIENT"));
		click(fix, R.id.btnCancel);
		// Cancel first asks for confirmation; its positive button and the looper run that follows
		// are what finish the booking screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("Yes to cancelling closes the booking", fix.isFinishing());
	}

	@Test
	public void listsFiltersAndShowsPatients() throws Exception {
		registerDoctor("Nila" + mark);
		registerPatient("Bina" + mark, "9811111111");
		AppointmentClientsListActivity list = clientsList();
		ListView rows = (ListView) list.findViewById(R.id.listClient);
		// The first row the adapter gives carries an add-patient button, which opens the patient
		// form from the list.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnAddNewPatient).performClick();
		submitPatient(next(ClientRegistrationActivity.class), "Charu" + mark, "9822222222");
		list = clientsList();
		rows = (ListView) list.findViewById(R.id.listClient);
		// texts joins each row's texts with single spaces; the later-added patient is expected
		// first.
		assertEquals("Charu" + mark + " Phone : 9822222222 Bina" + mark + " Phone : 9811111111 ", texts(rows));
		// Typing filters the loaded list with no click or wait: "981" matches 9811111111 but not
		// 9822222222.
		type(list, R.id.edtSearchDoctor, "981");
		assertEquals("Bina" + mark + " Phone : 9811111111 ", texts(rows));
		// Ticking the row's check box picks the patient whose details View detail then shows in a
		// dialog.
		row(rows, 0).findViewById(R.id.chkPatientChecked).performClick();
		click(list, R.id.btnViewDetail);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("Bina" + mark, ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
		assertEquals("Nepal Gandaki Pokhara", ((TextView) detail.findViewById(R.id.txtCountry)).getText() + " "
				+ ((TextView) detail.findViewById(R.id.txtState)).getText() + " " + ((TextView) detail.findViewById(R.id.txtCity)).getText());
	}

	@Test
	public void booksAnAppointmentForAListedPatient() throws Exception {
		registerDoctor("Usha" + mark);
		registerPatient("Dev" + mark, "9833333333");
		bookFromList("Fever");
		// The last column is 1 only when the appointment points at both the stored patient and the
		// stored doctor; each table holds a single row here, so the join gives one row.
		assertEquals("Dev" + mark + "|Fever|CONFIRMED|CREATE_APPOINTMENT_BY_DOCTOR|1",
				row("SELECT a.NAME, a.PURPOSE, a.STATUS, a.FLOW, a.CLIENTID = p.PATIENTID AND a.DOCTORID = d.DOCTORID"
						+ " FROM APPOINTMENT a, PATIENT p, DOCTOR d"));
	}

	@Test
	public void listsTheDoctorsAppointmentsByStatusAndMarksOneVisited() throws Exception {
		registerDoctor("Gita" + mark);
		registerPatient("Eshan" + mark, "9844444444");
		bookFromList("Cough");
		click(options(), R.id.btnGiveAppointment);
		GiveAppointmentActivity give = next(GiveAppointmentActivity.class);
		// The list opens empty under its first filter, and the booking appears once CONFIRMED is
		// chosen.
		waitUntil(() -> give.findViewById(R.id.txtEmptyList).getVisibility() == View.VISIBLE);
		ListView rows = (ListView) give.findViewById(R.id.listRequestAppontment);
		choose(give, R.id.spnAppointmentSort, "CONFIRMED");
		waitUntil(() -> give.findViewById(R.id.txtEmptyList).getVisibility() == View.GONE);
		assertTrue(texts(rows), texts(rows).matches("Eshan" + mark + " 9844444444 .* at .* CONFIRMED "));
		// Going to PENDING and back to CONFIRMED checks that each change of filter reloads the
		// list.
		choose(give, R.id.spnAppointmentSort, "PENDING");
		waitUntil(() -> give.findViewById(R.id.txtEmptyList).getVisibility() == View.VISIBLE);
		choose(give, R.id.spnAppointmentSort, "CONFIRMED");
		waitUntil(() -> give.findViewById(R.id.txtEmptyList).getVisibility() == View.GONE);
		row(rows, 0).performClick();
		ClientDetailsActivity details = next(ClientDetailsActivity.class);
		assertEquals("Appointment Purpose : Cough", text(details, R.id.txtDeasesDesc));
		// For a confirmed appointment the details screen offers Visited and hides Confirm.
		assertEquals(View.VISIBLE, details.findViewById(R.id.btnVisited).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.btnConfirm).getVisibility());
		save(details, R.id.btnVisited);
		// group_concat over every appointment shows that the single booking is now VISITED.
		assertEquals("VISITED", row("SELECT group_concat(STATUS) FROM APPOINTMENT"));
	}

	@Test
	public void patientFindsADoctorByFullNameKeepsAFavouriteBooksAndSeesTheBooking() throws Exception {
		// Confirmed is reached through this device's doctor, who registers first.
		registerDoctor("Indu" + mark);
		// With no patient stored yet, Home's Patient button opens the patient form; submitting it
		// starts the patients list that doctorSearch picks up.
		click(home, R.id.btnPatient);
		submitPatient(next(ClientRegistrationActivity.class), "Gopal" + mark, "9866666666");
		AppointmentDoctorListActivity doctors = doctorSearch();
		// A name that matches no doctor shows the empty-list text.
		search(doctors, "nobody" + mark);
		assertEquals(View.VISIBLE, doctors.findViewById(R.id.txtEmptyList).getVisibility());
		search(doctors, "Kiran Thapa");
		ListView rows = (ListView) doctors.findViewById(R.id.listDoctor);
		assertEquals("Kiran Thapa 9801234567 ", texts(rows));
		// Ticking the found doctor and pressing the favourites button stores it; the reopened
		// search below lists it without a search.
		row(rows, 0).findViewById(R.id.ChkSpecialization).performClick();
		click(doctors, R.id.btnAddToFavraties);

		// Reopened, the doctor search lists the favourite; its tap books with it.
		click(home, R.id.btnPatient);
		// With a patient now stored, the Patient button leads straight to the patients list, so
		// doctorSearch is used without the form.
		rows = (ListView) doctorSearch().findViewById(R.id.listDoctor);
		assertEquals("Kiran Thapa 9801234567 ", texts(rows));
		row(rows, 0).performClick();
		FixAppointmentActivity fix = next(FixAppointmentActivity.class);
		assertEquals("Kiran Thapa", text(fix, R.id.edtDoctorName));
		assertEquals("Gopal" + mark, text(fix, R.id.edtName));
		type(fix, R.id.edtDiseaseDescription, "Visit");
		save(fix, R.id.btnConfirm);
		// A booking the patient makes is PENDING with the patient flow, unlike the doctor flow in
		// booksAnAppointmentForAListedPatient, which is CONFIRMED.
		assertEquals("PENDING|CREATE_APPOINTMENT_BY_PATIENT", row("SELECT STATUS, FLOW FROM APPOINTMENT"));

		// The confirmed-appointments list is reached from the doctor area's options, which is why
		// a doctor was registered first.
		click(options(), R.id.btnConfirmedAppointment);
		ConfirmedAppointmentActivity confirmed = next(ConfirmedAppointmentActivity.class);
		waitUntil(() -> confirmed.findViewById(R.id.txtEmptyList).getVisibility() == View.VISIBLE);
		choose(confirmed, R.id.spnAppointmentSort, "PENDING");
		waitUntil(() -> confirmed.findViewById(R.id.txtEmptyList).getVisibility() == View.GONE);
		rows = (ListView) confirmed.findViewById(R.id.listRequestAppontment);
		assertTrue(texts(rows), texts(rows).matches("Gopal" + mark + " Kiran Thapa .* at .* PENDING "));
		// performClick returns true only when the row has a click listener; that tap opens the
		// popup whose texts are read next.
		assertTrue(row(rows, 0).performClick());
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Doctor's Name : Kiran Thapa|Appointment purpose : Visit|Phone No : 9801234567",
				((TextView) popup.findViewById(R.id.txtDoctorName)).getText() + "|" + ((TextView) popup.findViewById(R.id.txtDeasesDesc)).getText()
						+ "|" + ((TextView) popup.findViewById(R.id.txtDoctorPhone)).getText());
	}

	@Test
	public void reportCountsTheAppointmentsByStatusAndPeriod() throws Exception {
		DoctorHomeActivity doctorHome = registerDoctor("Kala" + mark);
		registerPatient("Ila" + mark, "9888888888");
		bookFromList("Fever");
		click(doctorHome, R.id.btnReports);
		ReportGraphActivity report = next(ReportGraphActivity.class);
		AdapterView<?> bars = (AdapterView<?>) report.findViewById(R.id.barGallery);
		// The report's gallery holds seven bars.
		assertEquals(7, bars.getAdapter().getCount());
		// Bar 7 is today: one confirmed appointment.
		assertEquals("1 0 1 0 0 Day\n7", texts(bars.getAdapter().getView(6, null, bars)).trim());
		// Prev moves to the earlier period, where the last bar counts nothing because the only
		// appointment was made just now.
		click(report, R.id.btnPrev);
		assertEquals("0 0 0 0 0 Day\n7", texts(bars.getAdapter().getView(6, null, bars)).trim());
	}

	@Test
	public void failuresShowTheTasksMessageAndKeepNothing() throws Exception {
		// The form is filled while the device is still online, so its country and state lists can
		// load; only the submit runs offline.
		DoctorRegistrationActivity form = doctorForm();
		fillDoctor(form, "Lata" + mark);
		offline();
		click(form, R.id.btnSubmit);
		// The error alert comes from the submit task, so it is waited for rather than read at
		// once.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error Occured", shadowOf(error).getTitle().toString());
		assertEquals("Internet is not available, please try again later", shadowOf(error).getMessage().toString());
		// No DOCTOR row exists after the failed submit.
		assertEquals("0", row("SELECT count(*) FROM DOCTOR"));
	}

	// ---- steps through the app's screens

	/** Home's Doctor button. */
	private DoctorHomeActivity doctorHome() {
		// Each call clicks Home's doctor button again and returns a newly built
		// DoctorHomeActivity.
		click(home, R.id.btndoctor);
		return next(DoctorHomeActivity.class);
	}

	/** DoctorHome's name button, while no doctor is stored; the form is ready once a state is selected. */
	private DoctorRegistrationActivity doctorForm() throws Exception {
		click(doctorHome(), R.id.btnDoctorName);
		DoctorRegistrationActivity form = next(DoctorRegistrationActivity.class);
		// stateid becomes non-null once the form's first state list has loaded.
		waitUntil(() -> form.stateid != null);
		return form;
	}

	private DoctorHomeActivity registerDoctor(String name) throws Exception {
		return submitDoctor(doctorForm(), name);
	}

	private DoctorHomeActivity submitDoctor(DoctorRegistrationActivity form, String name) throws Exception {
		fillDoctor(form, name);
		click(form, R.id.btnSubmit);
		// peekNextStartedActivity leaves the intent in place, so next below can still consume it.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("Registration successfull", ShadowToast.getTextOfLatestToast());
		return next(DoctorHomeActivity.class);
	}

	private void fillDoctor(DoctorRegistrationActivity form, String name) throws Exception {
		// Country and state are chosen first, each after its list has loaded, and the text fields
		// are typed afterwards.
		chooseNepalGandaki(form.spnCountry, form.spnState, () -> form.stateid);
		type(form, R.id.edtName, name);
		// Index 1 is the second sex entry, which the database and the edit test read back as
		// Female.
		form.spnSex.setSelection(1);
		type(form, R.id.edtDoctorDescription, "Physician");
		type(form, R.id.edtPhone, "9876543210");
		type(form, R.id.edtEmail, "doctor@clinic.com");
		type(form, R.id.edtAddressLine1, "Clinic Road");
		type(form, R.id.edtAddressLine2, "Lakeside");
		type(form, R.id.edtCity, "Pokhara");
		type(form, R.id.edtPincode, "33700");
		type(form, R.id.edtTiming, "09:00 to 17:00");
	}

	/** From AppontmentOption's "Create appointment" (no patient yet) to the booking screen. */
	private FixAppointmentActivity registerPatient(String name, String phone) throws Exception {
		// With no patient stored, Create appointment opens the patient form, and submitting it
		// opens the booking screen.
		click(options(), R.id.btnCreateAppointment);
		submitPatient(next(ClientRegistrationActivity.class), name, phone);
		return next(FixAppointmentActivity.class);
	}

	/** Fills and submits the patient form; the next screen has started when this returns. */
	private void submitPatient(ClientRegistrationActivity form, String name, String phone) throws Exception {
		// The patient form loads its states as it opens; chooseNepalGandaki needs that first load
		// to be done.
		waitUntil(() -> form.stateid != null);
		chooseNepalGandaki(form.spnCountry, form.spnState, () -> form.stateid);
		type(form, R.id.edtName, name);
		type(form, R.id.edtAge, "34");
		type(form, R.id.edtPhone, phone);
		type(form, R.id.edtEmail, "patient@mail.com");
		type(form, R.id.edtAddressLine1, "Hill Street");
		type(form, R.id.edtCity, "Pokhara");
		type(form, R.id.edtPincode, "33701");
		click(form, R.id.btnSubmit);
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
	}

	/** DoctorHome's "Manage appointment". */
	private AppontmentOptionActivity options() {
		// Goes through a new doctor home each time, so it can be called from any point in a test.
		click(doctorHome(), R.id.btnManageAppointnent);
		return next(AppontmentOptionActivity.class);
	}

	private AppointmentClientsListActivity clientsList() throws Exception {
		// The same Create appointment button opens the patients list once a patient exists.
		click(options(), R.id.btnCreateAppointment);
		return loaded(next(AppointmentClientsListActivity.class));
	}

	private static AppointmentClientsListActivity loaded(AppointmentClientsListActivity list) throws Exception {
		// The list's adapter is set only when its load task has reported back.
		waitUntil(() -> ((ListView) list.findViewById(R.id.listClient)).getAdapter() != null);
		return list;
	}

	/** The doctor flow: a tap on the first listed patient books with this doctor. */
	private void bookFromList(String purpose) throws Exception {
		ListView rows = (ListView) clientsList().findViewById(R.id.listClient);
		// A tap on a listed patient opens the booking screen with this device's doctor.
		row(rows, 0).performClick();
		FixAppointmentActivity fix = next(FixAppointmentActivity.class);
		type(fix, R.id.edtDiseaseDescription, purpose);
		save(fix, R.id.btnConfirm);
	}

	/** The patient flow: the patients list Home's Patient button opened; a patient's tap opens the doctor search with the favourites. */
	private AppointmentDoctorListActivity doctorSearch() throws Exception {
		// Takes the patients list that Home's Patient button started just before this call.
		ListView rows = (ListView) loaded(next(AppointmentClientsListActivity.class)).findViewById(R.id.listClient);
		row(rows, 0).performClick();
		AppointmentDoctorListActivity doctors = next(AppointmentDoctorListActivity.class);
		ListView found = (ListView) doctors.findViewById(R.id.listDoctor);
		// Either outcome ends the wait: the empty text when there is nothing to show, or an
		// adapter once rows arrive.
		waitUntil(() -> doctors.findViewById(R.id.txtEmptyList).getVisibility() == View.VISIBLE || found.getAdapter() != null);
		return doctors;
	}

	private void search(AppointmentDoctorListActivity doctors, String text) throws Exception {
		type(doctors, R.id.edtSearchDoctor, text);
		// settle waits for the search task and anything it posted, because a search can end either
		// with rows or with the empty text.
		click(doctors, R.id.btnSearchDoctor);
		settle();
	}

	/** Picks Nepal, waits for its states, then picks Gandaki. */
	private static void chooseNepalGandaki(Spinner country, Spinner state, Callable<String> stateId) throws Exception {
		// Waits for the first state list before changing the country, so that late load cannot
		// replace Nepal's states.
		waitUntil(() -> stateId.call() != null);
		country.setSelection(1);
		// Waits until the state spinner holds exactly Nepal's two entries with Bagmati first, so
		// index 1 below is Gandaki.
		waitUntil(() -> state.getCount() == 2 && "Bagmati".equals(texts(state.getAdapter().getView(0, null, state)).trim()));
		state.setSelection(1);
		// Done once the form's stateid reads "4", the value expected after Gandaki is chosen.
		waitUntil(() -> "4".equals(stateId.call()));
	}

	// ---- small helpers

	private static void choose(Activity activity, int spinnerId, String item) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		// Every matching entry is selected in turn, so with duplicates the last one stays
		// selected; with no match the selection is left unchanged.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (String.valueOf(spinner.getItemAtPosition(i)).equals(item)) {
				spinner.setSelection(i);
			}
		}
	}

	/** Clicks a button that saves an appointment and waits for the screen's "Appointment Saved". */
	private static void save(Activity activity, int id) throws Exception {
		// Clears earlier toasts so that a "Appointment Saved" from a previous save cannot end the
		// wait.
		ShadowToast.reset();
		click(activity, id);
		waitUntil(() -> "Appointment Saved".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void click(Activity activity, int id) {
		// Fails if the view has no click listener; idling then runs what the click posted to the
		// main looper.
		assertTrue(activity.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The row view the list's adapter gives for a data position (after any header). */
	private static View row(ListView list, int position) {
		// Adapter positions count the header rows, so the header count is added to the data
		// position.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	/** The texts a view shows, each followed by a space; for a list, those of every data row. */
	private static String texts(View view) {
		StringBuilder shown = new StringBuilder();
		// ListView is checked before ViewGroup because its children are only the rows laid out on
		// screen; the adapter is asked for every row instead.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
				shown.append(texts(list.getAdapter().getView(i, null, list)));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Empty TextViews add nothing; for example a row showing "Bina" and "Phone :
			// 9811111111" gives "Bina Phone : 9811111111 ".
			shown.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return shown.toString();
	}

	/** The first row of a query on the app's doctorModule database, columns joined by '|'. */
	private static String row(String sql) {
		Context app = RuntimeEnvironment.getApplication();
		// Opened read-only on each call and closed before returning.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("doctorModule").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery(sql, null);
		List<String> columns = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				columns.add(cursor.getString(i));
			}
		}
		cursor.close();
		db.close();
		// A query with no rows gives "", and a NULL column shows as the text null.
		return String.join("|", columns);
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi types; both are set to
		// disconnected.
		for (int type = 0; type < 2; type++) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
					NetworkInfo.State.DISCONNECTED));
		}
	}
}
