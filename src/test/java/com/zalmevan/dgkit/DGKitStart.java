package com.zalmevan.dgkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;

import com.android.vending.BillingStore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// The start: the host's part of a launch under Robolectric, as Android does it on a landscape device.
// Its steps serve the tests too.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DGKitStart {

	// installs the engine as Android does, in a native library dir outside the app's data dir
	// (here the build's own output), and answers the billing bind with the store
	static void install(BillingStore store) {
		Application application = RuntimeEnvironment.getApplication();
		application.getApplicationInfo().nativeLibraryDir = Paths.get("target").toAbsolutePath().toString();
		if (store != null) {
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
		}
	}

	// the store with the game's catalogue
	static BillingStore store() {
		Map<String, String> catalogue = new LinkedHashMap<String, String>();
		catalogue.put("coins", "0.99 EUR");
		catalogue.put("unlock", "2.99 EUR");
		return new BillingStore(RuntimeEnvironment.getApplication(), catalogue);
	}

	static ActivityController<DGKitActivity> launch(BillingStore store) {
		install(store);
		ActivityController<DGKitActivity> controller = Robolectric.buildActivity(DGKitActivity.class).setup().windowFocusChanged(true);
		shadowOf(controller.get().getMainLooper()).idle();
		return controller;
	}

	// the window system's part: the game's surface gets the view's size
	static void showSurface(DGKitActivity activity) {
		View view = activity.findViewById(1);
		activity.surfaceChanged(((DGView) view).getHolder(), PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
	}

	static String engineLog(DGKitActivity activity) throws IOException {
		File log = new File(activity.getFilesDir(), "engine.log");
		return log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
	}

	@Test
	public void start() throws IOException {
		DGKitActivity activity = launch(store()).get();
		showSurface(activity);
		System.out.print(engineLog(activity));
	}
}
