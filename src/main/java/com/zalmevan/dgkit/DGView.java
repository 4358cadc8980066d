package com.zalmevan.dgkit;

import android.content.Context;
import android.view.SurfaceView;

// The view that carries the game's surface; DGKitActivity hands its holder to the engine
public class DGView extends SurfaceView {

	public DGView(Context context) {
		super(context);
	}
}
