/*
 * Android IntentService that, on each intent it handles, asks the shared FeedDataManager to reload
 * the feed on its worker thread, passing null where the list screen's refresh passes its activity.
 */
package gov.mo.modot.now.android.app;

import android.app.IntentService;
import android.content.Intent;

import gov.mo.modot.now.android.model.FeedDataManager;

public class BackgroundFetchService extends IntentService {

    public BackgroundFetchService() {
        super(BackgroundFetchService.class.getCanonicalName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FeedDataManager.getInstance(getApplicationContext()).loadData(null);
    }

}
