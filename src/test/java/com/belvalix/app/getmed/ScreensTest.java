/*
 * Reads the manifest as text, takes each activity class name a regex finds, and runs the single
 * test once per name. Each run loads that class by reflection, builds an explicit intent for it,
 * and fills the intent with every extra any screen reads. It then drives the activity through
 * Robolectric's full start, so a missing layout, view id or resource fails that run. prepare also
 * sets the process-wide editable pharmacy, which screens read instead of an extra.
 */
package com.belvalix.app.getmed;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.belvalix.app.doctor.businessentity.Appointment;
import com.belvalix.app.getmed.medicine.businessentity.Ingredient;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.application.pharmacy.businessentity.Pharmacies;
import com.belvalix.application.pharmacy.businessentity.Pharmacy;
import com.belvalix.application.pharmacy.businessentity.Rack;
import com.belvalix.application.pharmacy.businessentity.Shortage;

/**
 * Every activity the manifest declares opens, with the extras its callers pass, so that no screen
 * fails for want of a layout, a view id or a resource. What the screens ask of the stand-in
 * service does not matter here; their tasks end with each test, as in the other classes.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest extends AppTestCase {

	/**
	 * Fully qualified class name taken from the manifest; the runner creates one instance per
	 * parameter row.
	 */
	private final String activity;

	public ScreensTest(String activity) {
		this.activity = activity;
	}

	/**
	 * The "{0}" name makes each run report under its activity class name.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> activities() throws Exception {
		// The path is relative to the working directory, so the tests must run from the module
		// root; otherwise the read throws and no test runs at all.
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
		List<Object[]> names = new ArrayList<Object[]>();
		// Matches only when android:name is the first attribute after "<activity " with a single
		// space. The name must be fully qualified, or Class.forName below cannot load it.
		Matcher matcher = Pattern.compile("<activity android:name=\"([\\w.]+)\"").matcher(manifest);
		while (matcher.find()) {
			names.add(new Object[] { matcher.group(1) });
		}
		return names;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void opens() throws Exception {
		// The cast is unchecked, so an entry that is not an Activity passes here and fails only
		// when Robolectric builds it.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activity);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Every screen gets the same full set of extras, and each reads only the keys it needs.
		prepare(intent);
		// setup runs create, start, postCreate, resume and visible, so inflation and view lookups
		// all happen inside this call.
		Robolectric.buildActivity(type, intent).setup();
	}

	/** The extras and the current pharmacy that each screen's callers hand it, as the service gives them. */
	private static void prepare(Intent intent) throws Exception {
		// fromJson returns a base type, hence the cast; org.json accepts the single-quoted keys
		// and strings.
		Pharmacy pharmacy = (Pharmacy) new Pharmacy().fromJson(new JSONObject("{'ID':1,'Name':'Corner Pharmacy',"
				+ "'CreationDate':'0','StructureName':'RACK','PharmacyBy':1,'Status':1,'PhoneNo':'555 0100','Email':'',"
				+ "'InNetwork':true,'Currency':{'ID':1,'Name':'Indian Rupee'},'Address':{'Line1':'1 Main Road','Line2':'',"
				+ "'Pin':'411001','City':{'ID':1,'Name':'Pune'},'State':{'ID':1,'Name':'Maharashtra'},"
				+ "'Country':{'ID':1,'Name':'India','Code':'IN'}}}"));
		// The structure is set before publishing, so screens that read the editable pharmacy find
		// a rack already in place.
		pharmacy.setEditableStructure(new Rack("A"));
		// Static state that is not reset here; it stays set for the tests that follow.
		Pharmacies.setEditablePharmacy(pharmacy);
		Medicine medicine = (Medicine) new Medicine().fromJson(new JSONObject("{'Name':'Paracetamol','id':1,"
				+ "'Form':{'ID':1,'Name':'Tablet'},'Company':{'ID':'1','Name':'Acme'},'Ingredients':[]}"));
		// Keyed by 1, the same id the medicine JSON carries.
		Map<Integer, Medicine> medicines = new HashMap<Integer, Medicine>();
		medicines.put(1, medicine);
		Appointment appointment = new Appointment();
		// A time in epoch milliseconds as a string, taken now, so it is never in the past relative
		// to the run start.
		appointment.setAppointmentTime(String.valueOf(System.currentTimeMillis()));
		appointment.setAppointmentStatus("PENDING");
		Shortage shortage = new Shortage();
		shortage.setDate(String.valueOf(System.currentTimeMillis()));
		intent.putExtra("TAKEAPPOINTMENT", appointment);
		intent.putExtra("CLIENT_DOCTOR_ID", "1,1");
		intent.putExtra("INGREDIENT_ID", new Ingredient());
		intent.putExtra("MEDICINE", medicine);
		// HashMap is Serializable, and the cast selects the putExtra(String, Serializable)
		// overload, because Intent has none for Map.
		intent.putExtra("MEDICINES", (Serializable) medicines);
		intent.putExtra("ORDERTYPE", "PURCHASE");
		intent.putExtra("PHARMACY", pharmacy);
		intent.putExtra("SHORTAGE", shortage);
	}
}
