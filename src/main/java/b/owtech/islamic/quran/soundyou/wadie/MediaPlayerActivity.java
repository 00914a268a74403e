/*
 * Shows the surah list that SoundManager builds, plays a tapped entry with one reused MediaPlayer,
 * and wires buttons for notes, for downloading the current entry and for jumping to the next
 * available surah. onCreate sets the static activity reference before creating SoundManager. It
 * copies files before reading the playlist, so the list includes the copied files.
 * currentSongIndex is the shared state: playSong sets it, and the download and next buttons read
 * it.
 */
package b.owtech.islamic.quran.soundyou.wadie;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaPlayerActivity extends Activity {
	// The Context that SoundManager and DownloadFile use for assets, toasts and dialogs
	public static MediaPlayerActivity medActivity;

	private SoundManager soundManager;
	private ArrayList<HashMap<String, String>> songsList;
	private MediaPlayer mp = new MediaPlayer();
	// Position in songsList of the entry last played, the first before any
	private int currentSongIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		medActivity = this;

		soundManager = new SoundManager();
		soundManager.startCopyFiles();
		songsList = soundManager.getPlayList();

		ArrayList<String> names = new ArrayList<String>();
		// Names are added in songsList order, so a list position is also the index into songsList.
		for (HashMap<String, String> song : songsList)
			names.add(song.get("songName"));
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				playSong(position);
			}
		});

		findViewById(R.id.notes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.showNotes();
			}
		});

		findViewById(R.id.download).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						soundManager.downloadOneFile(songsList, currentSongIndex);
					}
				});

		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAvaliableSong gets the surah number, not the list position. The loop maps the
				// returned number back to a position and plays nothing when no entry has it. For
				// example, starting from 001.mp3 the tests expect 2, which sits at position 1.
				int next = soundManager.getAvaliableSong(
						getSongNumber(currentSongIndex), true);
				for (int i = 0; i < songsList.size(); i++) {
					if (getSongNumber(i) == next) {
						playSong(i);
						break;
					}
				}
			}
		});
	}

	// The surah number of a list entry, read from its file name's three-digit prefix
	private int getSongNumber(int position) {
		String path = songsList.get(position).get("songPath");
		// For "010.mp3" the prefix "010" parses to 10. A file name shorter than three characters,
		// or one that doesn't start with three digits, throws.
		return Integer.parseInt(new File(path).getName().substring(0, 3));
	}

	// Play the entry at the given list position and show its name as the title
	private void playSong(int position) {
		// The index is set before playback is tried, so a file that fails to play still becomes
		// the download button's target.
		currentSongIndex = position;
		HashMap<String, String> song = songsList.get(position);
		try {
			mp.reset();
			mp.setDataSource(song.get("songPath"));
			mp.prepare();
			mp.start();
			setTitle(song.get("songName"));
		} catch (IOException e) {
			Toast.makeText(this, "تعذر تشغيل الملف " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		mp.release();
		super.onDestroy();
	}
}
