/*
 * Downloads one file over HTTP to a local path on a background thread and reports the outcome in a
 * toast on the main thread. setDownloadsURL must run before startDownload. The three stored values
 * are copied when the thread is built, so a later call only affects the next download. Any
 * IOException, including a non-200 status, becomes a failure message rather than escaping the
 * thread.
 */
package b.owtech.islamic.quran.soundyou.wadie;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile {
	private String downloadURL;
	private String downloadPath;
	private String name;

	// Set the source, the target file and the name shown to the user
	public void setDownloadsURL(String downloadURL, String downloadPath,
			String name) {
		this.downloadURL = downloadURL;
		this.downloadPath = downloadPath;
		this.name = name;
	}

	// Fetch the file off the main thread, then tell the user on the main thread
	public void startDownload() {
		final String url = downloadURL;
		final String path = downloadPath;
		final String songName = name;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String message;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(
							url).openConnection();
					int code = connection.getResponseCode();
					// A 404 answer becomes an IOException with the message "HTTP 404", which ends
					// up in the failure toast.
					if (code != HttpURLConnection.HTTP_OK)
						throw new IOException("HTTP " + code);
					// The file is opened only after a 200 answer, so an unreachable host or an HTTP
					// error keeps it as it was.
					InputStream in = connection.getInputStream();
					try {
						OutputStream out = new FileOutputStream(path);
						try {
							SoundManager.copyFile(in, out);
						} finally {
							// The nested finally blocks close the output before the input, and
							// close both even when copyFile throws.
							out.close();
						}
					} finally {
						in.close();
					}
					message = "تم تحميل " + songName;
				} catch (IOException e) {
					message = "فشل تحميل " + songName + " " + e.getMessage();
				}
				final String text = message;
				// Toasts have to be shown from the main thread, so the text is posted to the main
				// looper, using the static activity as the context.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MediaPlayerActivity.medActivity, text,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}
}
