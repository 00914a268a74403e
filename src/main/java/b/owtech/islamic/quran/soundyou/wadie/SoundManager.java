/*
 * Manages the recitation audio files kept in one fixed folder on external storage, where each
 * track is named by its three-digit zero-padded number, such as 007.mp3, and that number also
 * indexes the name table. startCopyFiles creates the folder and fills it from the bundled assets.
 * getPlayList then lists only the tracks already present there, and getAvaliableSong picks the
 * next track number from the same folder. downloadOneFile takes an entry from that playlist and
 * hands it to a single DownloadFile built once in the constructor. Assets, toasts and the notes
 * dialog all go through the static MediaPlayerActivity.medActivity, so that activity must be set
 * before those methods run.
 */
package b.owtech.islamic.quran.soundyou.wadie;

import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SoundManager {
	/**
	 * Set to the real folder path in the constructor. It ends with a slash, so every caller builds
	 * a full path by appending a bare file name.
	 */
	private String mediaPath = "";

	/**
	 * Display names in Arabic, one per track number. Slot 0 is empty so that index i holds the
	 * name for track i; entries run from 1 to 114, and getPlayList loops over exactly that range.
	 */
	private String[] values = new String[] { "", "سورة الفاتحة", "سورة البقرة",
			"سورة آل عمران", "سورة النساء", "سورة المائدة", "سورة الأنعام",
			"سورة الأعراف", "سورة الأنفال", "سورة التوبة", "سورة يونس",
			"سورة هود", "سورة يوسف", "سورة الرعد", "سورة إبراهيم", "سورة الحجر",
			"سورة النحل", "سورة الإسراء", "سورة الكهف", "سورة مريم", "سورة طه",
			"سورة الأنبياء", "سورة الحج", "سورة المؤمنون", "سورة النور",
			"سورة الفرقان", "سورة الشعراء", "سورة النمل", "سورة القصص",
			"سورة العنكبوت", "سورة الروم", "سورة لقمان", "سورة السجدة",
			"سورة الأحزاب", "سورة سبأ", "سورة فاطر", "سورة يس",
			"سورة الصافات", "سورة ص", "سورة الزمر", "سورة غافر",
			"سورة فصلت", "سورة الشورى", "سورة الزخرف", "سورة الدّخان",
			"سورة الجاثية", "سورة الأحقاف", "سورة محمد", "سورة الفتح",
			"سورة الحجرات", "سورة ق", "سورة الذاريات", "سورة الطور",
			"سورة النجم", "سورة القمر", "سورة الرحمن", "سورة الواقعة",
			"سورة الحديد", "سورة المجادلة", "سورة الحشر", "سورة الممتحنة",
			"سورة الصف", "سورة الجمعة", "سورة المنافقون", "سورة التغابن",
			"سورة الطلاق", "سورة التحريم", "سورة الملك", "سورة القلم",
			"سورة الحاقة", "سورة المعارج", "سورة نوح", "سورة الجن",
			"سورة المزمل", "سورة المدثر", "سورة القيامة", "سورة الإنسان",
			"سورة المرسلات", "سورة النبأ", "سورة النازعات", "سورة عبس",
			"سورة التكوير", "سورة الإنفطار", "سورة المطففين", "سورة الإنشقاق",
			"سورة البروج", "سورة الطارق", "سورة الأعلى", "سورة الغاشية",
			"سورة الفجر", "سورة البلد", "سورة الشمس", "سورة الليل",
			"سورة الضحى", "سورة الشرح", "سورة التين", "سورة العلق",
			"سورة القدر", "سورة البينة", "سورة الزلزلة", "سورة العاديات",
			"سورة القارعة", "سورة التكاثر", "سورة العصر", "سورة الهمزة",
			"سورة الفيل", "سورة قريش", "سورة الماعون", "سورة الكوثر",
			"سورة الكافرون", "سورة النصر", "سورة المسد", "سورة الإخلاص",
			"سورة الفلق", "سورة الناس" };

	/**
	 * Download addresses indexed by track number, with an empty slot 0 to keep that alignment.
	 * getPlayList reads this table only for tracks 1 to 9.
	 */
	private String[] downloadURLs = new String[] {
			"",// 0
			"http://ia601506.us.archive.org/21/items/WAD002/WAD_001.mp3",// 1
			"http://ia601506.us.archive.org/21/items/WAD002/WAD_002.mp3",// 2
			"http://archive.org/download/sample_items_004/003.mp3",// 3
			"http://archive.org/download/sample_items_004/004.mp3",// 4
			"http://archive.org/download/sample_items_004/005.mp3",// 5
			"http://archive.org/download/sample_items_004/006.mp3",// 6
			"http://archive.org/download/sample_items_004/007.mp3",// 7
			"http://archive.org/download/sample_items_004/008.mp3",// 8
			"http://archive.org/download/sample_items_004/009.mp3",// 9
			"http://api.soundcloud.com/tracks/0/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 10
			"http://api.soundcloud.com/tracks/0/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 11
			"http://api.soundcloud.com/tracks/183511469/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 12
			"http://api.soundcloud.com/tracks/183695411/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 13
			"http://api.soundcloud.com/tracks/158600016/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 14
			"http://api.soundcloud.com/tracks/161572648/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 15
			"http://api.soundcloud.com/tracks/161578191/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 16
			"http://api.soundcloud.com/tracks/161578892/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 17
			"http://api.soundcloud.com/tracks/161580525/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 18
			"http://api.soundcloud.com/tracks/161583472/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 19
			"http://api.soundcloud.com/tracks/159469160/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 20
			"http://api.soundcloud.com/tracks/161584592/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 21
			"http://api.soundcloud.com/tracks/194881966/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 22
			"http://api.soundcloud.com/tracks/161593074/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 23
			"http://api.soundcloud.com/tracks/161594007/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 24
			"http://api.soundcloud.com/tracks/161888548/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 25
			"http://api.soundcloud.com/tracks/161891193/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 26
			"http://api.soundcloud.com/tracks/161893959/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 27
			"http://api.soundcloud.com/tracks/183284581/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 28
			"http://api.soundcloud.com/tracks/161897622/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 29
			"http://api.soundcloud.com/tracks/161899454/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 30
			"http://api.soundcloud.com/tracks/161901787/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 31
			"http://api.soundcloud.com/tracks/162047782/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 32
			"http://api.soundcloud.com/tracks/162049964/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 33
			"http://api.soundcloud.com/tracks/162051256/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 34
			"http://api.soundcloud.com/tracks/158600941/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 35
			"http://api.soundcloud.com/tracks/162052778/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 36
			"http://api.soundcloud.com/tracks/159466807/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 37
			"http://api.soundcloud.com/tracks/159580486/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 38
			"http://api.soundcloud.com/tracks/159728013/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 39
			"http://api.soundcloud.com/tracks/159730298/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 40
			"http://api.soundcloud.com/tracks/162054098/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 41
			"http://api.soundcloud.com/tracks/158899386/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 42
			"http://api.soundcloud.com/tracks/162462300/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 43
			"http://api.soundcloud.com/tracks/161332165/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 44
			"http://api.soundcloud.com/tracks/161335123/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 45
			"http://api.soundcloud.com/tracks/161332688/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 46
			"http://api.soundcloud.com/tracks/161337649/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 47
			"http://api.soundcloud.com/tracks/161339734/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 48
			"http://api.soundcloud.com/tracks/159743763/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 49
			"http://api.soundcloud.com/tracks/162463655/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 50
			"http://api.soundcloud.com/tracks/162464983/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 51
			"http://api.soundcloud.com/tracks/159745479/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 52
			"http://api.soundcloud.com/tracks/162467171/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 53
			"http://api.soundcloud.com/tracks/162467833/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 54
			"http://api.soundcloud.com/tracks/159746267/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 55
			"http://api.soundcloud.com/tracks/159747131/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 56
			"http://api.soundcloud.com/tracks/162468546/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 57
			"http://api.soundcloud.com/tracks/162471491/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 58
			"http://api.soundcloud.com/tracks/161333426/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 59
			"http://api.soundcloud.com/tracks/159585420/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 60
			"http://api.soundcloud.com/tracks/159585792/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 61
			"http://api.soundcloud.com/tracks/159586062/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 62
			"http://api.soundcloud.com/tracks/159586829/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 63
			"http://api.soundcloud.com/tracks/159584235/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 64
			"http://api.soundcloud.com/tracks/159583384/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 65
			"http://api.soundcloud.com/tracks/159587325/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 66
			"http://api.soundcloud.com/tracks/159592549/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 67
			"http://api.soundcloud.com/tracks/162482259/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 68
			"http://api.soundcloud.com/tracks/162482737/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 69
			"http://api.soundcloud.com/tracks/161190238/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 70
			"http://api.soundcloud.com/tracks/162483624/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 71
			"http://api.soundcloud.com/tracks/162484114/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 72
			"http://api.soundcloud.com/tracks/162484509/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 73
			"http://api.soundcloud.com/tracks/162485645/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 74
			"http://api.soundcloud.com/tracks/163205126/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 75
			"http://api.soundcloud.com/tracks/163205957/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 76
			"http://api.soundcloud.com/tracks/163206642/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 77
			"http://api.soundcloud.com/tracks/157470124/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 78
			"http://api.soundcloud.com/tracks/163206995/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 79
			"http://api.soundcloud.com/tracks/183969772/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 80
			"http://api.soundcloud.com/tracks/163340748/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 81
			"http://api.soundcloud.com/tracks/163341310/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 82
			"http://api.soundcloud.com/tracks/163341752/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 83
			"http://api.soundcloud.com/tracks/163343497/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 84
			"http://api.soundcloud.com/tracks/163344941/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 85
			"http://api.soundcloud.com/tracks/163345255/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 86
			"http://api.soundcloud.com/tracks/163345636/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 87
			"http://api.soundcloud.com/tracks/163749622/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 88
			"http://api.soundcloud.com/tracks/163898692/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 89
			"http://api.soundcloud.com/tracks/163900557/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 90
			"http://api.soundcloud.com/tracks/163903047/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 91
			"http://api.soundcloud.com/tracks/163907851/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 92
			"http://api.soundcloud.com/tracks/183394681/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 93
			"http://api.soundcloud.com/tracks/183798208/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 94
			"http://api.soundcloud.com/tracks/183799802/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 95
			"http://api.soundcloud.com/tracks/183969228/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 96
			"http://api.soundcloud.com/tracks/183970256/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 97
			"http://api.soundcloud.com/tracks/183971491/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 98
			"http://api.soundcloud.com/tracks/184550638/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 99
			"http://api.soundcloud.com/tracks/184550845/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 100
			"http://api.soundcloud.com/tracks/184646970/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 101
			"http://api.soundcloud.com/tracks/184648251/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 102
			"http://api.soundcloud.com/tracks/184653298/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 103
			"http://api.soundcloud.com/tracks/184653866/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 104
			"http://api.soundcloud.com/tracks/184672138/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 105
			"http://api.soundcloud.com/tracks/184672606/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 106
			"http://api.soundcloud.com/tracks/184807489/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 107
			"http://api.soundcloud.com/tracks/184808489/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 108
			"http://api.soundcloud.com/tracks/184808932/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 109
			"http://api.soundcloud.com/tracks/184809824/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 110
			"http://api.soundcloud.com/tracks/184810249/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 111
			"http://api.soundcloud.com/tracks/184810698/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 112
			"http://api.soundcloud.com/tracks/159735869/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 113
			"http://api.soundcloud.com/tracks/159734436/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 114
			"http://api.soundcloud.com/tracks/158939411/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",// 115
			"http://api.soundcloud.com/tracks/158912927/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID" };// 116

	/**
	 * One instance shared by every call to downloadOneFile. Each call overwrites its target before
	 * starting it.
	 */
	private DownloadFile downloadFile;

	/**
	 * Builds the folder path from the external storage root plus a fixed subfolder. The folder is
	 * not created here; startCopyFiles does that.
	 */
	public SoundManager() {

		// SDCard Path
		mediaPath = Environment.getExternalStorageDirectory().getPath()
				+ "/Quran_Owtech/QuranWadie/";

		// Download Objects
		downloadFile = new DownloadFile();
	}

	// Get Playlist ArrayList
	public ArrayList<HashMap<String, String>> getPlayList() {

		// Entries are maps with the keys songPathURL, songPath and songName. downloadOneFile reads
		// all three keys back.
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

		// Starts at 1 to skip the empty slot 0 of values. This also makes the track numbers run 1
		// to 114.
		for (int i = 1; i < values.length; i++) {

			HashMap<String, String> song = new HashMap<String, String>();

			// For example, i = 12 gives 012.mp3, and i = 114 gives 114.mp3.
			String name = getEXTName(i);

			// Only tracks whose file is already in the folder reach the list. A list position
			// therefore differs from the track number whenever an earlier file is missing.
			File file = new File(mediaPath + name);
			// check if file exist
			if (file.exists()) {
				// The two branches fill the same keys and differ only in where songPathURL comes
				// from. Tracks up to 9 take it from downloadURLs.
				if (i <= 9) {

					song.put("songPathURL", downloadURLs[i]);
					song.put("songPath", mediaPath + name);
					song.put("songName", i + "- " + values[i]);

					// Adding each song to SongList
					songsList.add(song);
				}

				// Tracks from 10 upward get a URL built from a fixed base address plus the same
				// padded file name, for example .../0285/042.mp3 for track 42.
				if (i > 9) {
					song.put("songPathURL", "http://islam-call.com/uploads/Quran/"
							+ "0285/" + name);
					song.put("songPath", mediaPath + name);
					// For track 12 the label is "12- " followed by values[12]. The number in the
					// label is the track number, not the list position.
					song.put("songName", i + "- " + values[i]);

					// Adding each song to SongList
					songsList.add(song);
				}
			}
		}
		// The list is in ascending track order. It is empty when none of the files exist or the
		// folder is missing.
		return songsList;
	}

	/** Create files and Copy Files **/

	// Open Assets Folder and copy the Files into SDCard
	public void copyAssets() {
		// Asset access goes through the static activity reference. That reference must already
		// hold a live activity when this runs.
		AssetManager assetManager = MediaPlayerActivity.medActivity
				.getAssets();

		String[] files = null;
		try {
			// Lists the entries at the asset root. If listing fails, the error is only logged and
			// files keeps its initial value.
			files = assetManager.list("");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		// Each entry gets its own try block. An IOException on one entry is logged, and the loop
		// moves on to the next entry.
		for (String filename : files) {

			InputStream in = null;
			OutputStream out = null;

			try {

				// Check if a file is already exist
				File f = new File(mediaPath + filename);

				// A file already present is never overwritten. Running the copy again only fills
				// in files that are missing.
				if (!f.exists()) { // If file not existing copy the files into
									// SDCard
					in = assetManager.open(filename);
					// The folder must already exist for this to succeed. startCopyFiles creates it
					// before calling this method.
					out = new FileOutputStream(mediaPath + filename);
					copyFile(in, out);
					// This is the normal-path close. The finally block below closes both streams
					// again, which covers the case where copyFile threw partway through.
					in.close();
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filename, e);
			} finally {
				// Closes what a failed copy left open; a second close does nothing.
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				} catch (IOException e) {
					Log.e("tag", "Failed to close asset file: " + filename, e);
				}
			}
		}
	}

	// copyFile method
	static void copyFile(InputStream in, OutputStream out) throws IOException {
		// A 2500-byte asset, for example, is written as 1024, 1024 and then 452 bytes.
		byte[] buffer = new byte[1024];
		int read;
		// read returns -1 only at the end of the stream. A read of 0 bytes just loops again.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	// Start Copy Files Into SDCard method
	public void startCopyFiles() {
		try {
			/** Create the media folder **/
			File file = new File(mediaPath);
			// The boolean result is ignored. mkdirs returns false when the folder already exists,
			// which is not an error here.
			file.mkdirs();

			/** Copy Files into SDCard **/
			this.copyAssets();
		} catch (Exception e) {

			// copyAssets logs its own per-file IOExceptions. Only other exceptions reach this
			// handler, which shows them as a long toast with the exception message.
			Toast.makeText(MediaPlayerActivity.medActivity,
					"SDCard Copy Files Error " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	}

	// Build the zero-padded mp3 file name for a song index
	private String getEXTName(int songIndx) {
		String name = ".mp3";

		if (songIndx < 10)
			name = "00" + songIndx + name;
		else if (songIndx < 100 && songIndx >= 10)
			name = "0" + songIndx + name;
		else
			name = songIndx + name;
		return name;
	}

	// Find the index of the next available mp3 after the given song
	public int getAvaliableSong(int songIndx, boolean nextSong) {
		// Returns the number of the first mp3 in the media folder whose three-digit prefix is
		// greater than songIndx. If none is greater, it returns the prefix of the last file
		// listed. If nextSong is false, or the folder is missing, unreadable or has no mp3, it
		// returns 1. With files 001, 005 and 018 and songIndx 5, it returns 18. With songIndx 18,
		// it returns 18, the last one, as the names are sorted first.
		int returnIndx = 1;
		// create a File object for the parent directory
		File f = new File(mediaPath);
		// get all .mp3 File exist
		String[] listOfFiles = f.list(new FileExtensionFilter());
		// list gives null when the folder is missing or can't be read
		if (listOfFiles == null)
			return returnIndx;
		// The order returned by list is not guaranteed. Because all names are padded to the same
		// width, sorting them as strings also orders them by number.
		Arrays.sort(listOfFiles);
		// loop to find the avaliable file
		int fileIndx = 0;
		if (nextSong == true) {
			for (int i = 0; i < listOfFiles.length; i++) {
				// A name ending in .mp3 that does not start with three digits makes this throw.
				// The exception is NumberFormatException, or StringIndexOutOfBoundsException if
				// the name is shorter than three characters, and this method does not catch it.
				fileIndx = Integer
						.parseInt(listOfFiles[i].substring(0, 3));
				// Strictly greater, so the current track itself is never chosen while any later
				// file exists.
				if (fileIndx > songIndx) {
					returnIndx = fileIndx;
					break;
				} else {
					returnIndx = fileIndx;
				}
			}
		}
		return returnIndx;
	}

	// mp3 extension filter
	class FileExtensionFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			// The match is case-sensitive. A file named 005.MP3 is not listed, so getAvaliableSong
			// never returns its number.
			return name.endsWith(".mp3");

		}
	}

	// Download one sellected file
	public void downloadOneFile(ArrayList<HashMap<String, String>> songsList,
			int songIndex) {

		File file = new File(songsList.get(songIndex).get("songPath"));
		if (file.exists()) {
			// The toast says the audio file already exists. Execution then continues on to the
			// download steps below.
			Toast.makeText(MediaPlayerActivity.medActivity,
					"ملف الصوت  موجود بالفعل", Toast.LENGTH_LONG).show();
		}
		String downloadURL = songsList.get(songIndex).get("songPathURL");
		String downloadPath = songsList.get(songIndex).get("songPath");
		String name = songsList.get(songIndex).get("songName");
		// startDownload takes no arguments. It works from whatever was last passed to
		// setDownloadsURL, so the setter must come first.
		downloadFile.setDownloadsURL(downloadURL, downloadPath, name);
		downloadFile.startDownload();
	}

	public void showNotes() {
		// The notes explain three things: a single tap in the middle of the screen changes the
		// outer look, a long tap changes the inner image, and audio can be downloaded with the
		// green download icon.
		String noteMessage = "لتغير شكل البرنامج الخارجي, "
				+ "قم بالنقر مرة واحدة فى منتصف الشاشة" + "\n\n"
				+ "لتغير شكل الصورة الداخلية, " + "قم بالنقر مرة طويلة فى منتصف الشاشة" + "\n\n"
				+ "يمكنك تحميل ملفات الصوت " + " للسورة الكريمة بالنقر على "
				+ "ايقونة التحميل الخضراء";

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				MediaPlayerActivity.medActivity);
		alertDialog.setTitle("ملحوظات:");
		alertDialog.setMessage(noteMessage);
		// A null listener means the single OK button only closes the dialog.
		alertDialog.setNegativeButton("موافق", null);
		alertDialog.show();
	}

}
