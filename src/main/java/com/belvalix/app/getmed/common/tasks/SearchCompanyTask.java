/*
 * Looks up companies on the server from a SearchObject and returns the parsed Companies, or null.
 * A SUCCESS reply is parsed. Any other reply records a TaskError with the server's message, being
 * offline records a connectivity error, and an exception records a fixed search-failed message. On
 * every path except a completed parse, the result is null, because it starts null and the catch
 * resets it.
 */
package com.belvalix.app.getmed.common.tasks;

import android.content.res.Resources;

import com.norsarix.taskmanager.RedTask;
import com.norsarix.taskmanager.TaskError;
import com.norsarix.taskmanager.TaskStatus;
import com.belvalix.app.getmed.medicine.businessentity.Companies;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.common.CommonUtility;
import com.belvalix.application.service.redclient.IRequest;
import com.belvalix.application.service.redclient.IResponse;
import com.belvalix.application.service.redclient.RESPONSESTATUS;
import com.belvalix.application.service.redclient.RequestObject;
import com.belvalix.application.service.redclient.RequestTypeName;
import com.belvalix.application.service.redclient.ResponseObject;
import com.belvalix.application.service.redclient.RestClient;

public class SearchCompanyTask  extends RedTask<IRequest, IResponse> {

	Companies companies= null;
	SearchObject searchObject;
	public SearchCompanyTask(Resources resource,IRequest[] params) {
		super(resource, params);
		searchObject = (SearchObject)params[0];
	}

	@Override
	protected IResponse doInBackground(IRequest... params) {

		try{
			if(CommonUtility.isInternetOn()){
				ResponseObject responseApm  = null;
				responseApm = fetchCompanies();
				setTaskStatus(responseApm);
				if(responseApm.getStatus() == RESPONSESTATUS.SUCCESS){
					// Parsing happens only here; on any failure, companies keeps its initial null.
					parseCompaniesResponse(responseApm);
				}else{
					setTaskStatus(new TaskError("1001",responseApm.getResponseMessage(),TaskStatus.FAILURE));
				}

			}else{
				setTaskStatus(new TaskError("1001","Internet is not available, please try again later",TaskStatus.FAILURE));
			}
		}
		catch (Exception ex) {

			ex.printStackTrace();
			// Clears a partly built result, for example when toObject throws after the new
			// Companies was assigned.
			companies = null;
			setTaskStatus(new TaskError("1001","Unable to search companies, please try again later",TaskStatus.FAILURE));
		}
		return companies;
	}

	private void parseCompaniesResponse(ResponseObject responseApm){
		companies = new Companies();
		// The result of toObject replaces the throwaway instance created on the line above.
		companies = companies.toObject(responseApm.getResponseData());
	}

	private ResponseObject fetchCompanies(){
		RequestObject requestObjectp = new RequestObject(RequestTypeName.SearchCompanies);
		requestObjectp.setRequestData(searchObject);
		RestClient restClientp = new RestClient(requestObjectp);
		return restClientp.SendRequestJson();
	}
}
