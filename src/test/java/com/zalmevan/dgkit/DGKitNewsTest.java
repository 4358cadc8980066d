/*
 * Tests DGKitActivity's online news under Robolectric. Files served from a temporary folder by
 * NewsServer answer the activity's HTTP, which reaches the server through the proxy properties.
 * check starts a download and polls until the status leaves INITIATED. The tests cover saving the
 * text and the image, picking the image by screen density, the shown flag, the wait until the next
 * update, and failures.
 */
package com.zalmevan.dgkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mobile.example.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DGKitNewsTest {

	/**
	 * Arbitrary bytes; the tests only check that they arrive unchanged.
	 */
	private static final byte[] IMAGE = { 1, 2, 3, 4, 5 };

	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private NewsServer server;
	private DGKitActivity activity;

	@Before
	public void serveAndLaunch() throws IOException {
		server = new NewsServer(served.getRoot());
		// Java's HTTP client then sends plain-HTTP requests to this proxy, and the handler answers
		// by the last path segment of the URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		activity = DGKitStart.launch(null).get();
	}

	@After
	public void stopServing() {
		// Cleared after each test so that later tests in this JVM connect directly.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	private void serve(String name, byte[] content) throws IOException {
		Files.write(new File(served.getRoot(), name).toPath(), content);
	}

	private void serveNews(String imageName) throws IOException {
		serve("newsglobal.txt", "000042 3 A new ship\nSail now\n".getBytes(StandardCharsets.UTF_8));
		serve(imageName, IMAGE);
	}

	private int check(boolean force) throws InterruptedException {
		activity.OnlineNews_DownloadNewNews(force);
		// Polls at most 1000 times at 10 ms, about 10 seconds, then returns whatever the status
		// is.
		for (int wait = 0; wait < 1000 && activity.OnlineNews_GetDownloadStatus() == DGKitActivity.NEWS_DOWNLOADSTATUS_INITIATED; wait++) {
			Thread.sleep(10);
		}
		return activity.OnlineNews_GetDownloadStatus();
	}

	@Test
	public void aFirstCheckGetsTheNews() throws Exception {
		serveNews("newsglobal.gfx");
		assertEquals(DGKitActivity.NEWS_DOWNLOADSTATUS_GOT_NEWS, check(false));
		assertTrue(activity.OnlineNews_HasNews());
		// Each newline of the served text is saved as a carriage return.
		assertEquals("000042 3 A new ship\rSail now\r",
			new String(Files.readAllBytes(new File(activity.OnlineNews_GetTextPath()).toPath()), StandardCharsets.UTF_8));
		assertArrayEquals(IMAGE, Files.readAllBytes(new File(activity.OnlineNews_GetImagePath()).toPath()));
		assertFalse(activity.OnlineNews_HasBeenShown());
		assertEquals(-1, activity.OnlineNews_GetHoursBetween());
		assertEquals(24, activity.OnlineNews_GetHoursSinceLastShowDate());
	}

	@Test
	@Config(qualifiers = "land-hdpi")
	public void aHighDensityScreenGetsTheDoubleSizeImage() throws Exception {
		serveNews("newsglobal_x2.gfx");
		assertEquals(DGKitActivity.NEWS_DOWNLOADSTATUS_GOT_NEWS, check(true));
		assertTrue(activity.OnlineNews_GetImagePath().endsWith("/androidnews_x2.gfx"));
		assertArrayEquals(IMAGE, Files.readAllBytes(new File(activity.OnlineNews_GetImagePath()).toPath()));
	}

	@Test
	public void shownNewsAreFlaggedAndTheStatusCleared() throws Exception {
		serveNews("newsglobal.gfx");
		check(false);
		activity.OnlineNews_FlagAsShown();
		assertTrue(activity.OnlineNews_HasBeenShown());
		// Flagging sets the last show date to now, so zero hours have passed.
		assertEquals(0, activity.OnlineNews_GetHoursSinceLastShowDate());
		activity.OnlineNews_ClearDownloadStatus();
		assertEquals(DGKitActivity.NEWS_DOWNLOADSTATUS_IDLE, activity.OnlineNews_GetDownloadStatus());
	}

	@Test
	public void noCheckBeforeTheNextUpdateDateUnlessForced() throws Exception {
		serveNews("newsglobal.gfx");
		check(false);
		new File(served.getRoot(), "newsglobal.gfx").delete(); // a fetch now fails
		// NOT_TIME without force shows that nothing is fetched before the next update date.
		// Forcing fetches, and the missing image makes it fail.
		assertEquals(DGKitActivity.NEWS_DOWNLOADSTATUS_NOT_TIME, check(false));
		assertEquals(DGKitActivity.NEWS_DOWNLOADSTATUS_FAILED, check(true));
	}

	@Test
	public void newsWithoutImageFailAndATextWithoutVersionIsNoNews() throws Exception {
		serve("newsglobal.txt", "000042 3 A new ship\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(DGKitActivity.NEWS_DOWNLOADSTATUS_FAILED, check(true));
		assertFalse(activity.OnlineNews_HasNews());
		serve("newsglobal.txt", "0042\n".getBytes(StandardCharsets.UTF_8));
		// NO_NEWS rather than FAILED even though no image is served, so this text never leads to
		// an image fetch that counts.
		assertEquals(DGKitActivity.NEWS_DOWNLOADSTATUS_NO_NEWS, check(true));
	}
}
