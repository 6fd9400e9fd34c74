package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Medicine;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

/**
 * <i>Custom implementation of RedTask to manage invocation to add a medicine.
 * This task handle Medicine related call and return boolean result as last task is completed</i>
 * <p>References: TaskManager
 *
 */
public class AddMedicineTask extends RedTask<IRequest, Boolean> {

    /**
     * Instance of Medicine to hold information about medicine which is
     * either searched or linked from pharmacy, by user.
     */
    Medicine medicine = null;
    boolean isMedicineAdded = false;

    /**
     * Constructor to set parameters in underline TaskManager.
     * @param resources
     * @param params
     */
    public AddMedicineTask(Resources resources, IRequest[] params) {
        super(resources, params);
        // The first parameter must be a Medicine, or this cast throws ClassCastException.
        medicine = (Medicine) params[0];
    }

    /**
     * Access internet to invoke add medicine and check the response.
     */
    @Override
    protected Boolean doInBackground(IRequest... params) {
        try {
            if (CommonUtility.isInternetOn()) {
                ResponseObject response = addRackToServer();
                // The response status is set first, then replaced with a TaskError when the call
                // did not succeed.
                setTaskStatus(response);
                if (response.getStatus() == RESPONSESTATUS.SUCCESS) {
                    isMedicineAdded =  true;
                }else {
                    setTaskStatus(new TaskError("1001", response.getResponseMessage(), TaskStatus.FAILURE));
                }
            } else {
                setTaskStatus(new TaskError("1001", "Internet is not available, please try again later", TaskStatus.FAILURE));
            }
        } catch (Exception ex) {
            setTaskStatus(new TaskError("1001", ex.getMessage(), TaskStatus.FAILURE));
        }
        // True only when the server answered SUCCESS; any error or exception leaves it false.
        return isMedicineAdded;
    }

    /**
     * Send the medicine to the server.
     * @return ResponseObject
     */
    private ResponseObject addRackToServer() {
        RequestObject requestObject = new RequestObject(RequestTypeName.AddMedicine);
        requestObject.setRequestData(medicine);
        RestClient restClient = new RestClient(requestObject);

        return restClient.SendRequestJson();
    }

}
