/*
 * Robolectric tests drive MediaPlayerActivity through its list and buttons. They check the files
 * in the external media folder, the shadow player, the title and the toasts. Each test calls
 * start() itself, so it can first plant files in the folder or start a local HTTP server. The
 * download tests route HttpURLConnection through that server as an HTTP proxy, so every download
 * URL reaches it and gets recorded, whatever its host.
 */
package b.owtech.islamic.quran.soundyou.wadie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {
	private File media;
	private MediaPlayerActivity activity;
	private ListView list;
	private HttpServer server;
	private final List<String> requests = new ArrayList<String>();

	@Before
	public void setUp() {
		media = new File(Environment.getExternalStorageDirectory(), "Quran_Owtech/QuranWadie");
		// Gives every data source a 1000 ms duration and no preparation delay, so playSong can
		// prepare any path in the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		// The proxy properties are only ever set together with the server, so they are cleared
		// only then, which keeps later tests off the stopped proxy.
		if (server != null) {
			server.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	private void start() {
		activity = Robolectric.buildActivity(MediaPlayerActivity.class).setup().get();
		list = activity.findViewById(R.id.list);
	}

	private void tap(String name) {
		// performItemClick runs the activity's item listener, which calls playSong for that
		// position.
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(list.getItemAtPosition(i)))
				list.performItemClick(null, i, i);
	}

	private MediaPlayer player() {
		return ReflectionHelpers.getField(activity, "mp");
	}

	private void assertPlaying(String file, String name) {
		assertEquals(DataSource.toDataSource(new File(media, file).getPath()),
				shadowOf(player()).getDataSource());
		assertTrue(player().isPlaying());
		assertEquals(name, activity.getTitle().toString());
	}

	@Test
	public void startCopiesAssetsAndListsThemKeepingFilesThere() throws Exception {
		media.mkdirs();
		Files.write(new File(media, "002.mp3").toPath(), "mine".getBytes());
		start();
		// 002.mp3 held "mine" before start, so copying left an existing file alone while still
		// adding 001 and 010.
		assertEquals("mine", new String(Files.readAllBytes(new File(media, "002.mp3").toPath())));
		assertTrue(new File(media, "001.mp3").isFile() && new File(media, "010.mp3").isFile());
		String[] shown = new String[list.getCount()];
		for (int i = 0; i < shown.length; i++)
			shown[i] = (String) list.getItemAtPosition(i);
		assertArrayEquals(new String[] { "1- سورة الفاتحة", "2- سورة البقرة", "10- سورة يونس" },
				shown);
	}

	@Test
	public void tapPlaysTheSurah() {
		start();
		tap("2- سورة البقرة");
		assertPlaying("002.mp3", "2- سورة البقرة");
	}

	@Test
	public void notesButtonShowsNotes() {
		start();
		activity.findViewById(R.id.notes).performClick();
		assertEquals("ملحوظات:",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void nextButtonPlaysTheNextSurahPresent() {
		start();
		// The first click starts from entry 0 (surah 1). The expected results are 2, then 10, then
		// 10 again, because nothing follows it.
		activity.findViewById(R.id.next).performClick();
		assertPlaying("002.mp3", "2- سورة البقرة");
		activity.findViewById(R.id.next).performClick();
		assertPlaying("010.mp3", "10- سورة يونس");
		activity.findViewById(R.id.next).performClick();
		assertPlaying("010.mp3", "10- سورة يونس");
		// With the folder emptied, the next click from surah 10 is expected to land on the first
		// entry.
		for (File f : media.listFiles())
			f.delete();
		media.delete();
		activity.findViewById(R.id.next).performClick();
		assertEquals("1- سورة الفاتحة", activity.getTitle().toString());
	}

	private String download(int status, String surah) throws Exception {
		// Port 0 lets the system pick a free port. Every request gets the given status and the
		// body "served".
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] body = "served".getBytes();
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// With these set, HttpURLConnection sends its HTTP requests to the server in proxy form,
		// so the recorded URI is the full URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		start();
		if (surah != null)
			tap(surah);
		activity.findViewById(R.id.download).performClick();
		// The first toast says the file is there already; the second ends the download.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() < 2; i++) {
			// Polls up to 200 times at 25 ms each, about 5 seconds. Idling the main looper runs
			// the toast that the download thread posted.
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void downloadButtonFetchesTheCurrentSurah() throws Exception {
		// There is no tap, so currentSongIndex is still 0 and the first surah is fetched.
		String toast = download(200, null);
		assertEquals("http://ia601506.us.archive.org/21/items/WAD002/WAD_001.mp3",
				requests.get(0));
		assertEquals("served", new String(Files.readAllBytes(new File(media, "001.mp3").toPath())));
		assertTrue(toast, toast.startsWith("تم تحميل") && toast.contains("1- سورة الفاتحة"));
	}

	@Test
	public void downloadAboveNineUsesTheOtherHost() throws Exception {
		download(200, "10- سورة يونس");
		assertEquals("http://islam-call.com/uploads/Quran/0285/010.mp3", requests.get(0));
	}

	@Test
	public void failedDownloadKeepsTheFile() throws Exception {
		media.mkdirs();
		Files.write(new File(media, "001.mp3").toPath(), "mine".getBytes());
		// The 404 throws before the FileOutputStream is opened, so the planted content survives.
		String toast = download(404, null);
		assertTrue(toast, toast.startsWith("فشل تحميل"));
		assertEquals("mine", new String(Files.readAllBytes(new File(media, "001.mp3").toPath())));
	}
}
