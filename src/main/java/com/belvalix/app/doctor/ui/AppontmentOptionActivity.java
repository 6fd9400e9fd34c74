/*
 * Shows three appointment buttons and routes each tap according to what the local database holds.
 * Creating or giving an appointment needs at least one stored doctor. Creating one then opens the
 * client list if any client is stored, or client registration if none, and records the navigation
 * flow. Viewing confirmed appointments needs a stored doctor whose id starts with this device's
 * id. A failed check shows a toast, or, when giving an appointment, a dialog that can open doctor
 * registration.
 */
package com.belvalix.app.doctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belvalix.app.doctor.businessentity.Doctor;
import com.belvalix.app.doctor.businessentity.Doctors;
import com.belvalix.app.doctor.databaselayer.ClientsDB;
import com.belvalix.app.doctor.databaselayer.DoctorsDB;
import com.belvalix.app.getmed.R;
import com.belvalix.app.getmed.common.enums.NAVIGATIONFLOWTYPE;
import com.belvalix.application.common.NavigationFlowManager;
import com.belvalix.application.common.RedContext;

public class AppontmentOptionActivity extends Activity implements View.OnClickListener {
    Doctor doctor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appontment_option);
        // The layout must contain all three ids, or findViewById returns null and
        // setOnClickListener throws.
        Button btnCreateAppointment = (Button) findViewById(R.id.btnCreateAppointment);
        Button btnGiveAppointment = (Button) findViewById(R.id.btnGiveAppointment);
        Button btnConfirmedAppointment = (Button) findViewById(R.id.btnConfirmedAppointment);
        btnCreateAppointment.setOnClickListener(this);
        btnGiveAppointment.setOnClickListener(this);
        btnConfirmedAppointment.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The three checks are separate ifs, but only one can match, since a view has a single id.
        if (v.getId() == R.id.btnCreateAppointment) {
            DoctorsDB db = new DoctorsDB(this);
            ClientsDB cdb = new ClientsDB(this);
            // A null or empty result means no doctor has been registered in the local database.
            Doctors doctors = db.getAllDoctors();

            if (doctors != null && doctors.size() > 0) {

                if (cdb.isClientExist()) {

                    Intent appointmentClientsListActivityIntent = new Intent(this, AppointmentClientsListActivity.class);
                    startActivity(appointmentClientsListActivityIntent);
                } else {

                    Intent clientRegistrationActivityIntent = new Intent(this, ClientRegistrationActivity.class);
                    startActivity(clientRegistrationActivityIntent);
                }

                // This runs after startActivity, which only queues the launch, so the opened
                // screen, either the client list or registration, sees
                // CREATE_APPOINTMENT_BY_DOCTOR when it starts.
                NavigationFlowManager.setNavigationflowtype(NAVIGATIONFLOWTYPE.CREATE_APPOINTMENT_BY_DOCTOR);
            } else {
                Toast.makeText(this, "You must Register as a Doctor", Toast.LENGTH_LONG).show();
            }

        }
        if (v.getId() == R.id.btnGiveAppointment) {

            DoctorsDB db = new DoctorsDB(this);

            Doctors doctors = db.getAllDoctors();
            if (doctors != null && doctors.size() > 0) {
                Intent giveAppointmentActivityIntent = new Intent(this, GiveAppointmentActivity.class);
                startActivity(giveAppointmentActivityIntent);

            }else{
                // On failure this branch offers a dialog that leads straight to doctor
                // registration, instead of the toast the other two buttons show.
                openDialogFailedToSaveOnLocal("You Are not a doctor,Please register as a doctor", "YES", "NO");
            }
        }

        if (v.getId() == R.id.btnConfirmedAppointment) {

            DoctorsDB db = new DoctorsDB(this);

            Doctors doctors = db.getAllDoctors();
            boolean isDoctorExist = false;
            if (!doctors.isEmpty()) {


                for (int i = 0; i < doctors.size(); i++) {


                    // Entries are taken by position from values(), so i follows that collection's
                    // iteration order, and the array is rebuilt on every pass.
                    Doctor doctor = (Doctor) doctors.values().toArray()[i];


                    // A doctor id is treated as a device id followed by "_". For example,
                    // "dev42_3" splits to "dev42", which must equal RedContext.getDeviceID(). An
                    // id with no "_" is compared whole, and the loop stops at the first match.
                    if (RedContext.getDeviceID().equals(doctor.getDoctorId().split("_")[0])) {
                        isDoctorExist = true;
                        break;
                    }
                }

            }

            if (isDoctorExist) {
                Intent confirmedAppointmentActivityIntent = new Intent(this, ConfirmedAppointmentActivity.class);
                startActivity(confirmedAppointmentActivityIntent);
            } else {
                Toast.makeText(getApplicationContext(), "You must Register as a Doctor", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Button labels come from text1 and text2, so the caller chooses the wording. The positive
     * button dismisses the dialog and opens DoctorRegistrationActivity, while the negative button
     * only dismisses.
     */
    public void openDialogFailedToSaveOnLocal(String message, String text1, String text2) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!");
        builder.setMessage(message);
        builder.setPositiveButton(text1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();



                Intent doctorRegistrationActivityIntent = new Intent(getApplicationContext(),
                        DoctorRegistrationActivity.class);
                startActivity(doctorRegistrationActivityIntent);

            }
        });
        builder.setNegativeButton(text2, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // show() returns at once, and the chosen button's listener runs later on the UI thread.
        builder.show();

    }


}
