/*
 * Background task that loads Activity_Exit's list of exit apps and builds a randomly ordered copy
 * of it. It fills the activity's suggestedApps with the entries and its apps with the indices
 * taken, then reports through the activity's handler: message 0 when done, 99 on failure.
 */
package com.ralvonia.smartess.autobackround.eraser;

import android.os.AsyncTask;

import com.ralvonia.smartess.autobackround.eraser.data.ItemData;

import java.util.ArrayList;
import java.util.Random;

final class ShuffleTask extends AsyncTask {
	final Activity_Exit activity;
	
	ShuffleTask(Activity_Exit activity) {
		this.activity = activity;
	}
	
	protected final void onPreExecute() {
      super.onPreExecute();
  }
	
	private Void shuffleImages() {
		try {
			Activity_Exit.loadExitApps(activity);
		      ItemData itemData;
		      // An empty list skips the shuffle, leaving suggestedApps and apps as they were, and
		      // still posts 0.
		      if (activity.exitApps.size() > 0) {
		         Random random = new Random();
		         activity.suggestedApps = new ArrayList(activity.exitApps.size());
		         activity.apps = new ArrayList(activity.exitApps.size());
		         int i = 0;

		         // pick random indices until every entry has been taken once
		         while(i < activity.exitApps.size()) {
		            // Indices already in apps are redrawn; for example, with three entries, draws
		            // of 2, 2, 0, 1 yield the order 2, 0, 1.
		            int n = random.nextInt(activity.exitApps.size());
		            if(activity.apps.contains(Integer.valueOf(n))) {
		               if(activity.apps.contains(Integer.valueOf(n))) {
		                  ;
		               }
		            } else {
		               activity.apps.add(Integer.valueOf(n));
		               itemData = (ItemData)activity.exitApps.get(n);
		               activity.suggestedApps.add(itemData);
		               ++i;
		            }
		         }
		      }

		      activity.handler.sendMessage(activity.handler.obtainMessage(0));
		   } catch (Exception e) {
		      // Any failure, including one in loadExitApps, posts message 99 instead of 0.
		      activity.handler.sendMessage(activity.handler.obtainMessage(99));
		   }

		   return null;
	}
	
	protected final Object doInBackground(Object[] params) {
      return this.shuffleImages();
   }
}
