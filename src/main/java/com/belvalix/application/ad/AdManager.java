/*
 * Fetches an ad through a task manager and reports the result to a listener. getAd queues a
 * GetAdTask. When that task completes, onTaskComplete hands the promotion to the listener and then
 * calls onPromoDisplay, which queues an OnPromoDisplayTask carrying the promotion id.
 * setAdStatusListener must be called before a task finishes, because the listener is used with no
 * null check.
 */
package com.belvalix.application.ad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.norsarix.taskmanager.BaseTask;
import com.norsarix.taskmanager.OnCompleteListener;
import com.norsarix.taskmanager.TaskManager;
import com.belvalix.app.getmed.common.tasks.GetAdTask;
import com.belvalix.app.getmed.common.tasks.OnPromoDisplayTask;
import com.belvalix.app.getmed.medicine.businessentity.SearchObject;
import com.belvalix.application.service.redclient.IRequest;

public class AdManager implements OnCompleteListener, IAd{

	Context mContext;
	TaskManager taskManager;
	IAdStatus iAdStatus;
	
	public AdManager(Context context,RelativeLayout containerView){
		this.mContext = context;
		// The manager registers itself as the completion listener, so each task set up here
		// reports back to onTaskComplete.
		taskManager = new TaskManager(context,this,containerView);
	}
    
	public void setAdStatusListener(IAdStatus iAdStatus){
		this.iAdStatus = iAdStatus;
	}
	
	@Override
	public void onTaskComplete(BaseTask<?, ?> task) {
		try {
			// Cancelled or failed tasks produce no callback to the listener at all.
			if (!task.isCancelled() && !task.isHasError()) {
				if (task instanceof GetAdTask) {
					// A null promotion leads to neither a success callback nor a display task. Any
					// exception here, including one from a missing listener, is printed by the
					// catch and not rethrown.
					Promotion promotion = (Promotion)task.get();
					if(promotion != null){
						iAdStatus.getAdSucess(promotion);
						onPromoDisplay(promotion);
					}
					
				} else if (!(task instanceof OnPromoDisplayTask)) {
					// Any completed task other than GetAdTask or OnPromoDisplayTask is
					// reported as a fail.
					iAdStatus.getAdFail(task.getTaskStatus());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getAd(IRequest[] requests) {
		
    	GetAdTask getAdTask = new GetAdTask(
    			this.mContext.getResources(), 
    			requests);
    	
    	this.taskManager.setupTask(getAdTask);
	}

	@Override
	public void onPromoDisplay(IRequest request) {
		if(request != null){
			SearchObject searchObject = new SearchObject();
			// The request must be a Promotion, or the cast throws ClassCastException out of this
			// method. Its id becomes the search ID as a string.
			searchObject.setID(String.valueOf(((Promotion)request).getId()));
			searchObject.setSearchString("");
			IRequest[] requests = {searchObject};
	    	
	    	OnPromoDisplayTask onPromoDisplayTask = new OnPromoDisplayTask(
	    			this.mContext.getResources(), 
	    			requests);
	    	
	    	this.taskManager.setupTask(onPromoDisplayTask);
    	}
	}
}
