// Stand-in for the ad service that DGKitActivity starts and resumes: it shows nothing.
package aJLW_AeVH.eTWh.wIaoX.mmMc;

import android.app.Activity;

public class mZCU {

	public static void Createshow(Activity activity) {
	}

	public static void Resumeshow(Activity activity) {
	}
}
