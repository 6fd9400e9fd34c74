package com.belvalix.app.getmed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The medicine jobs of the app, each from the screen that the job names, through the app's own
 * tasks against the stand-in service.
 */
public class MedicineJobsTest extends AppTestCase {

	@Test
	public void searchByTypedNameListsMatchingMedicines() throws Exception {
		MedicineOptionActivity option = Robolectric.buildActivity(MedicineOptionActivity.class).setup().get();
		option.findViewById(R.id.btnSearchMedicine).performClick();
		SearchMedicineActivity search = next(SearchMedicineActivity.class);
		waitUntil(() -> rows(search, R.id.lstMedicine).size() == 11);
		((EditText) search.findViewById(R.id.edtSearchMedicine)).setText("pan");
		search.findViewById(R.id.btnSearchMedicine).performClick();
		waitUntil(() -> rows(search, R.id.lstMedicine).size() == 2);
		assertEquals("[Pan 40|Tablet|Pantoprazole 40mg|Sunrise Remedies||Strip of 15, Pantocid|Tablet|Pantoprazole 40mg|Sun Pharma||Strip of 15]",
				rows(search, R.id.lstMedicine).toString());
	}

	/** The texts of each row of a list, joined by "|", without its header rows. */
	private static List<String> rows(android.app.Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			texts(list.getAdapter().getView(i, null, list), row);
			rows.add(row.substring(1));
		}
		return rows;
	}

	private static void texts(View view, StringBuilder into) {
		if (view instanceof TextView && !(view instanceof Button)) {
			into.append('|').append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}
}
