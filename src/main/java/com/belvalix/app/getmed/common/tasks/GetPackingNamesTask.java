/*
 * Requests the packing container names that match a search and returns them as Containers. The
 * SearchObject taken from data[0] is posted as the body of a GetPackingContainer request. The
 * response status is recorded, and on success parseMedicineAdditionalDetailsResponse fills the
 * containers field through fromJson. Offline, non-success and exception paths each end in a 1001
 * TaskError, and the Containers created with the task is returned in every case.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Containers;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class GetPackingNamesTask extends RedTask<IRequest, Containers> {

    Containers containers  = new Containers();
    SearchObject searchObject ;

    public GetPackingNamesTask(Resources resources, IRequest[] data) {
        super(resources, data);
        // Only data[0] is used; it must be a SearchObject, or construction throws
        // ClassCastException.
        searchObject = (SearchObject)data[0] ;

    }

    @Override
    protected Containers doInBackground(IRequest... params) {

        try {

            if (CommonUtility.isInternetOn()) {

                ResponseObject resObject = getPharmacyRacksFromServer();
                // The status comes from the response itself; a non-success status is then followed
                // by a TaskError holding the response message.
                setTaskStatus(resObject);

                if (resObject.getStatus() == RESPONSESTATUS.SUCCESS) {
                    parseMedicineAdditionalDetailsResponse(resObject);

                } else {
                    setTaskStatus(new TaskError("1001",
                            resObject.getResponseMessage(), TaskStatus.FAILURE));
                }

            } else {

                // Checked before any request is built, so an offline device makes no network call
                // at all.
                setTaskStatus(new TaskError("1001",
                        "Internet is not available, please try again later",
                        TaskStatus.FAILURE));
            }

        } catch (Exception e) {

            // Catches anything thrown by the request or by fromJson. e.getMessage() can be null,
            // in which case the TaskError carries no message text.
            setTaskStatus(new TaskError("1001", e.getMessage(), TaskStatus.FAILURE));

        }

        return containers ;
    }

    private void parseMedicineAdditionalDetailsResponse(ResponseObject resObject) {

        // Fills the same containers instance that doInBackground returns.
        containers.fromJson(resObject.getResponseData());
    }

    private ResponseObject getPharmacyRacksFromServer() {

        RequestObject reqObj = new RequestObject(
                RequestTypeName.GetPackingContainer);

        reqObj.setRequestData(searchObject);
        RestClient client = new RestClient(reqObj);

        return client.SendRequestJson();
    }

}
