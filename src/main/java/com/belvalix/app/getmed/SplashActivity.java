/*
 * Runs start-up: get a location, run a launch task, then a version-check task, then open the home
 * screen or an update prompt. onCreate reads the location at once or first shows a GPS settings
 * dialog. Returning from Settings and pressing Cancel both lead to findLocation, which saves any
 * non-zero fix and starts the launch task. Both tasks report to onTaskComplete, which tells them
 * apart by type; a successful launch task may start GCM registration and then starts the version
 * check, so the version check only follows a successful launch. A failed status or any exception
 * ends in a dialog whose OK button closes the splash.
 */
package com.belvalix.app.getmed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.norsarix.taskmanager.TaskStatus;
import com.google.android.gcm.GCMRegistrar;
import com.belvalix.app.getmed.common.tasks.CheckAppVersionTask;
import com.belvalix.app.getmed.common.tasks.LaunchTask;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.app.getmed.medicine.databaselayer.DeviceRegistrationDL;
import com.belvalix.application.ad.AdManager;
import com.belvalix.application.common.ApplicationInfo;
import com.belvalix.application.common.LocationHandler;
import com.belvalix.application.common.RedContext;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.userGcmRegistration.DeviceRegistrationInfo;

public class SplashActivity extends Activity implements OnCompleteListener {

    LaunchTask launchTask;
    protected String latitude, longitude;
    /**
     * Created in onCreate; its retained task is what onRetainNonConfigurationInstance hands to the
     * platform.
     */
    TaskManager mAsyncTaskManager;
    /**
     * Shared by onCreate, onActivityResult and the Cancel button, so it must be set before the
     * settings dialog can appear.
     */
    NetLocationHandler nHandler;
    LocationHandler lHandler = new LocationHandler();

    /**
     * Request code for the location settings screen; onActivityResult matches it to resume
     * start-up.
     */
    final int RESULT_SETTING = 1;
    
    DeviceRegistrationDL deviceRegistrationDL = new DeviceRegistrationDL();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        mAsyncTaskManager = new TaskManager(this, this);
        nHandler = new NetLocationHandler(this, this);

        // When no location can be obtained, start-up waits on the settings dialog until the user
        // picks Settings or Cancel.
        if (nHandler.canGetLocation()) {
            findLocation(nHandler);
        } else {
            showSettingsAlert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_SETTING) {
            // The result code is ignored: whether or not the user turned location on, findLocation
            // runs, and with no fix it still registers, just without saving a location.
            findLocation(nHandler);
        }
    }

    /**
     * Get the latitude and longitude for the location.
     */
    public void findLocation(NetLocationHandler nHandler) {

        Location location = nHandler.getLocation();
        // A null fix only skips saving; registration runs either way, and previously saved
        // LAT/LONG values are left in place.
        if (location != null) {
            setLocation(location);
            registerDeviceToServer();
        } else {
            registerDeviceToServer();

        }
    }
    
    /**
     * Store location when it is non zero
     * 
     * @param location
     *            The location for store
     */
    public void setLocation(Location location) {
        // Only the exact point 0,0 is rejected: latitude 0 with longitude 10 is still stored,
        // since one non-zero coordinate is enough.
        if (location.getLongitude() != 0 || location.getLatitude() != 0) {
            SharedPreferences sharedPrefs = RedContext.appContext.getSharedPreferences("LOCATION", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            // Coordinates are saved as strings, e.g. 12.5 becomes "12.5", so readers must parse
            // them back.
            prefsEditor.putString("LAT", String.valueOf(location.getLatitude()));
            prefsEditor.putString("LONG", String.valueOf(location.getLongitude()));
            // commit writes synchronously on the main thread, before registerDeviceToServer runs.
            prefsEditor.commit();
        }
    }
    
    public void getPromo() {
        AdManager adManager = new AdManager(this, null);
        SearchObject searchObject = new SearchObject();
        searchObject.setID("1");
        searchObject.setSearchString("");
        IRequest[] iRequests = { searchObject };
        adManager.getAd(iRequests);
    }

    /**
     * Function to show settings alert dialog On pressing Settings button will
     * lauch Settings Options
     * */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location-source settings; the return arrives in
                // onActivityResult with RESULT_SETTING.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                try {
                    startActivityForResult(intent, RESULT_SETTING);
                } catch (ActivityNotFoundException ex) {
                    // do nothing
                }
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel continues start-up without enabling GPS; findLocation may then find no
                // fix and register without one.
                findLocation(nHandler);
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    public void onTaskComplete(BaseTask<?, ?> task) {
        // A cancelled task is dropped entirely, so neither a dialog nor a next step follows.
        if (task.isCancelled()) {
            return;
        }
        DeviceRegistrationInfo info = null;
        try {
            if (task.getTaskStatus().getTaskStatus() == TaskStatus.SUCCESS) {
                if (task instanceof LaunchTask) {
                    // With no stored GCM id the preference default is "Dummy_", so on a first run
                    // the contains check below passes.
                    info = getRegistrationSavedPref();
                    // checkDevice and checkManifest throw when the device lacks GCM support or the
                    // manifest lacks required entries; the catch below then shows the closing
                    // error dialog and the version check never starts.
                    GCMRegistrar.checkDevice(this);
                    GCMRegistrar.checkManifest(this);
                    if (info.getGcmRegistrationId().contains("Dummy_")) {
                        // Automatically registers application on startup.
                        if (GCMRegistrar.getRegistrationId(this).equals("")) {
                            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
                            GCMRegistrar.getRegistrationId(this);
                        } else {
                            Log.v("NNNN", "Already registered");
                        }
                    }
                    // Reached whether or not registration was started, so GCM setup never holds
                    // back the version check.
                    checkAppVersion();

                } else if (task instanceof CheckAppVersionTask) {
                    // Any exception thrown here, including a failed number parse or a missing
                    // package, is printed, and the splash then shows an error dialog whose only
                    // button closes it.
                    ApplicationInfo applicationInfo = (ApplicationInfo) task.get();

                    PackageManager pm = this.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
                    
                    int iAppUpdateCount = pi.versionCode;

                    // Compares integers: a server value of "12" against versionCode 11 shows the
                    // update alert, while "11" or "10" goes straight home.
                    if (Integer.valueOf(applicationInfo.getLatestVersion()) > iAppUpdateCount) {
                        // Show new version alert
                        showVersionAlert(applicationInfo);
                    } else {
                        // Application is up to date
                        Intent HomeActivityIntent = new Intent(SplashActivity.this, HomeActivity.class);
                        // CLEAR_TOP removes any activities above an existing HomeActivity in the
                        // task, and finishing the splash keeps Back from returning to it.
                        HomeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(HomeActivityIntent);
                        SplashActivity.this.finish();
                    }
                }
            } else {
                // A non-success status shows the task's response message in a dialog that Back
                // can't dismiss; OK closes the splash and ends start-up.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
                alertDialogBuilder.setTitle("Error Occured");
                alertDialogBuilder.setMessage(task.getTaskStatus().getResponseMessage()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        SplashActivity.this.finish();
                    }
                }).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
            errorDialogBuilder.setTitle("Error Occured");
            errorDialogBuilder.setMessage(ex.getMessage()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    SplashActivity.this.finish();
                }
            }).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Whatever is returned here is what registerDeviceToServer and checkAppVersion receive
        // from getLastNonConfigurationInstance after a configuration change.
        return mAsyncTaskManager.retainTask();
    }

    /**
     * Builds its own TaskManager bound to the progress area rlViewToShowProgress1, with this
     * activity as listener so LaunchTask completion reaches onTaskComplete.
     */
    private void registerDeviceToServer() {
        // The single slot stays null; LaunchTask receives the array as given.
        IRequest[] iRequests = new IRequest[1];
        RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress1);
        TaskManager mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
        // Passes a task retained across a configuration change, or null on a fresh start, before
        // the new task is set up.
        mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
        mAsyncTaskManager.setupTask(new LaunchTask(getResources(), iRequests));
    }

    /**
     * Same pattern as registerDeviceToServer, but the request carries one SearchObject with ID
     * "14", search string "1" and criteria 0, and onTaskComplete casts the CheckAppVersionTask
     * result to ApplicationInfo.
     */
    private void checkAppVersion() {
        SearchObject searchObject = new SearchObject();
        searchObject.setID("14");
        searchObject.setSearchString("1");
        searchObject.setSearchCriteria(0);

        IRequest[] iRequests = { searchObject };

        RelativeLayout rlViewToShowProgress = (RelativeLayout) findViewById(R.id.rlViewToShowProgress1);
        TaskManager mAsyncTaskManager = new TaskManager(this, this, rlViewToShowProgress);
        mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
        mAsyncTaskManager.setupTask(new CheckAppVersionTask(getResources(), iRequests));
    }

    /**
     * Reads the saved registration through the application context. Missing keys fall back to
     * literal defaults, such as GCM id "Dummy_" and saved flag false, so a device that never
     * registered still yields a full object rather than null.
     */
    public DeviceRegistrationInfo getRegistrationSavedPref() {

        final String PREF_NAME = "GCM_RED_USER_REGISTRATION";

        SharedPreferences sharedPrefs = RedContext.appContext.getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        DeviceRegistrationInfo deviceRegistrationInfo = new DeviceRegistrationInfo();

        deviceRegistrationInfo.setRegistrationId(sharedPrefs.getString("REGISTRATION_ID", "REGISTRATION_ID"));

        deviceRegistrationInfo.setGcmRegistrationId(sharedPrefs.getString("GCM_REGISTRATION_ID", "Dummy_"));

        deviceRegistrationInfo.setDate(sharedPrefs.getString("DATE", "DATE"));

        deviceRegistrationInfo.setSaved(sharedPrefs.getBoolean("IS_SAVED_ON_SERVER", false));

        return deviceRegistrationInfo;
    }

    private void showVersionAlert(final ApplicationInfo appInfo) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);

        // Any positive getMustUpdate forces the update: one non-cancellable OK button opens
        // getAppLocationUrl in a viewer and closes the splash, so the home screen is never
        // reached.
        if (appInfo.getMustUpdate() > 0) {
            alertDialogBuilder.setTitle("Must Update Application");
            alertDialogBuilder.setMessage(appInfo.getVersionUpdateMessage()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    Uri uriUrl = Uri.parse(appInfo.getAppLocationUrl());
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                    // finish closes only the splash; the activity opened above stays in front.
                    finish();
                }
            }).show();

        } else {

            // Zero or negative makes the update optional: Update acts like the forced path, and
            // Later continues to HomeActivity.
            alertDialogBuilder.setTitle("Update Application");
            alertDialogBuilder.setMessage(appInfo.getVersionUpdateMessage()).setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Uri uriUrl = Uri.parse(appInfo.getAppLocationUrl());
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                    finish();

                }
            }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent HomeActivityIntent = new Intent(SplashActivity.this, HomeActivity.class);
                    HomeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(HomeActivityIntent);
                    SplashActivity.this.finish();
                }
            }).show();
        }
    }
}
