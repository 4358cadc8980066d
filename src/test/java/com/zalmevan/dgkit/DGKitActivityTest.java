/*
 * Launches DGKitActivity under Robolectric through DGKitStart.launch. Each test checks its result
 * against DGKitStart.engineLog, the text of engine.log in the files dir, and against a DGView with
 * id 1 inside a DGLayout. The tests cover the lifecycle order, the surface handoff, keeping the
 * screen on, the banner, URLs and local notifications. Work the activity posts to the main looper
 * runs through ShadowLooper.idleMainLooper before the asserts.
 */
package com.zalmevan.dgkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Landscape unless a test overrides it, because in portrait the views are not built until
 * landscape and window focus arrive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DGKitActivityTest {

	@Test
	public void launchBuildsTheGameAndHandsItsLifeToTheEngine() throws IOException {
		ActivityController<DGKitActivity> controller = DGKitStart.launch(null);
		DGKitActivity activity = controller.get();
		View view = activity.findViewById(1);
		assertTrue(view instanceof DGView);
		assertTrue(view.getParent() instanceof DGLayout);
		// A down and an up of BACK together must give a single NativeOnBackPressed.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		controller.pause().stop().destroy();
		// NativeCreateApp gets the files dir, the cache dir and four numbers. NativeOnFocus true
		// follows NativeOnResume because launch sends focus after setup. Pause, stop and destroy
		// each give one native call, in that order.
		assertEquals("NativeCreateApp " + activity.getFilesDir() + " " + activity.getCacheDir() + " 160 35 44100 512\n"
			+ "NativeOnStart\nNativeOnResume\nNativeOnFocus true\nNativeOnBackPressed\nNativeOnPause\nNativeOnStop\nNativeOnDestroy\n",
			DGKitStart.engineLog(activity));
	}

	@Test
	@Config(qualifiers = "port")
	public void portraitWaitsForFocusInLandscape() throws IOException {
		ActivityController<DGKitActivity> controller = DGKitStart.launch(null);
		DGKitActivity activity = controller.get();
		// In portrait nothing with id 1 exists yet. Switching the qualifiers to land, then sending
		// the configuration change and then focus, builds the DGView and starts the engine.
		assertNull(activity.findViewById(1));
		RuntimeEnvironment.setQualifiers("land");
		controller.configurationChange();
		controller.windowFocusChanged(true);
		assertTrue(activity.findViewById(1) instanceof DGView);
		assertTrue(DGKitStart.engineLog(activity).startsWith("NativeCreateApp "));
		assertTrue(DGKitStart.engineLog(activity).endsWith("\nNativeOnFocus true\n"));
	}

	@Test
	public void surfaceGoesToTheEngineAtItsResolution() throws IOException {
		DGKitActivity activity = DGKitStart.launch(null).get();
		final List<String> holderCalls = new ArrayList<String>();
		// Records each call as its method name plus its arguments, and answers getSurface with a
		// new Surface and every other call with null.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SurfaceHolder.class },
			(proxy, method, args) -> {
				holderCalls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
				return method.getName().equals("getSurface") ? new Surface() : null;
			});
		String before = DGKitStart.engineLog(activity);
		activity.surfaceChanged(holder, PixelFormat.RGBA_8888, 1920, 1080);
		activity.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 720);
		// Over both surfaceChanged calls the holder hands out its surface once and is fixed at
		// 1280x720. The log below shows one NativeSetSurface with a surface and one read of the
		// app resolution.
		assertEquals(Arrays.asList("setSizeFromLayout", "getSurface", "setFixedSize[1280, 720]"), holderCalls);
		activity.surfaceDestroyed(holder);
		activity.setResolution(800, 480);
		ShadowLooper.idleMainLooper();
		activity.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
		// After surfaceDestroyed the engine gets a null surface. setResolution(800, 480), followed
		// by a surfaceChanged at exactly that size, adds no further engine calls.
		assertEquals(before + "NativeSetSurface surface\nNativeGetAppResolutionW\nNativeGetAppResolutionH\nNativeSetSurface null\n",
			DGKitStart.engineLog(activity));
	}

	@Test
	public void screenSaverIsKeptOffOnlyWhileTheEngineAsks() throws IOException {
		DGKitActivity activity = DGKitStart.launch(null).get();
		activity.disableScreenSaver(true);
		ShadowLooper.idleMainLooper();
		// The keep-on flag reaches the DGView only after the main looper has run.
		assertTrue(activity.findViewById(1).getKeepScreenOn());
		activity.disableScreenSaver(false);
		ShadowLooper.idleMainLooper();
		assertFalse(activity.findViewById(1).getKeepScreenOn());
	}

	@Test
	public void bannerSitsWhereTheEngineSetsIt() throws IOException {
		DGKitActivity activity = DGKitStart.launch(null).get();
		View surface = activity.findViewById(1);
		DGLayout layout = (DGLayout) surface.getParent();
		View banner = new View(activity);
		layout.addView(banner, new ViewGroup.LayoutParams(320, 50)); // as an ad service adds its banner
		activity.requestBanner(0, "banner");
		activity.setBannerPos(100, 40, true);
		ShadowLooper.idleMainLooper();
		// Worked numbers: left 100 and top 40, plus the 320x50 layout params, give right 420 and
		// bottom 90.
		assertEquals(Arrays.asList(100, 40, 420, 90, View.VISIBLE),
			Arrays.asList(banner.getLeft(), banner.getTop(), banner.getRight(), banner.getBottom(), banner.getVisibility()));
		assertEquals(Arrays.asList(0, 0, layout.getWidth(), layout.getHeight()),
			Arrays.asList(surface.getLeft(), surface.getTop(), surface.getRight(), surface.getBottom()));
		// The test reads GONE right after this call, with no looper idle in between.
		activity.setBannerPos(100, 40, false);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void installedGamesAreFoundByTheirSuffix() throws IOException {
		DGKitActivity activity = DGKitStart.launch(null).get();
		assertTrue(activity.HasGameInstalled("dgkit"));
		assertFalse(activity.HasGameInstalled("othergame"));
	}

	@Test
	public void urlsOpenInAViewer() throws IOException {
		DGKitActivity activity = DGKitStart.launch(null).get();
		activity.openUrl("https://example.com/more");
		// Robolectric records started activities instead of opening them, so the viewer intent can
		// be read back.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/more", started.getDataString());
	}

	@Test
	public void localNotificationsAreShownWhenTheirAlarmFiresAndCancelled() throws IOException {
		DGKitActivity activity = DGKitStart.launch(null).get();
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		long now = System.currentTimeMillis();
		activity.LocalNotification_Set(30, "Your crew is rested");
		activity.LocalNotification_Set(60, "Come back");
		assertEquals(2, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm first = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, first.getType());
		// The first alarm must trigger within a minute of now plus 30 minutes (30 * 60 * 1000 =
		// 1,800,000 ms), so the first argument counts minutes.
		assertTrue(Math.abs(first.getTriggerAtMs() - now - 30 * 60 * 1000) < 60 * 1000);
		alarms.fireAlarm(first);
		ShadowLooper.idleMainLooper();
		// Once the fired broadcast has run on the looper, notification id 0 carries the app name
		// as its title and the first message as its text.
		Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals("DGKit", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your crew is rested", shown.extras.getString(Notification.EXTRA_TEXT));
		activity.LocalNotification_DeleteAll();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
