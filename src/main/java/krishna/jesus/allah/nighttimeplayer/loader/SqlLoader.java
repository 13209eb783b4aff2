/*
 * Builds Android AsyncTaskLoaders that query MediaStore off the main thread. Two of them group
 * image or video rows by bucket name into counted albums, headed by one "all" entry. One maps
 * music track ids to genre names, and one collects Track objects for tracks in a given genre. Each
 * genre lookup runs one extra query per music row, so the cost grows with the size of the library.
 * None of the loaders overrides onStartLoading, so a caller must call forceLoad() before
 * loadInBackground runs.
 */
package krishna.jesus.allah.nighttimeplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.model.AlbumsModel;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.util.MyUtils;

public class SqlLoader {
  protected static final String TAG = "SqlLoader";

  /**
   * Private so the class is never instantiated; every entry point is static.
   */
  private SqlLoader() {
  }

  /**
   * The result always has at least one element. Index 0 is a header named from
   * R.string.all_images, with no count set. After it comes one album per distinct bucket name,
   * sorted by name. For example, rows Camera, Camera, Screenshots give [header, Camera(2),
   * Screenshots(1)].
   */
  public static Loader<ArrayList<AlbumsModel>> initImagesAlbums(final Context ctx) {
    AsyncTaskLoader<ArrayList<AlbumsModel>> loader = new AsyncTaskLoader<ArrayList<AlbumsModel>>(ctx) {
      @Override
      public ArrayList<AlbumsModel> loadInBackground() {
        // Bucket name to number of image rows. HashMap accepts a null key, so all rows with no
        // bucket name are counted together under null.
        HashMap<String, Integer> map = new HashMap<>();
        ArrayList<AlbumsModel> folderList = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA};

        // A null selection and sort order return every image row in the provider's order. That
        // order does not matter, because the albums are sorted afterwards.
        Cursor cursor = ctx.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // moveToFirst is false on an empty cursor, so an empty library leaves the map empty and
        // the result holds only the header.
        if (cursor != null && cursor.moveToFirst()) {
          String key;
          do {
            key = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

            if (map.containsKey(key)) {
              map.put(key, map.get(key) + 1);
            } else {
              map.put(key, 1);
            }

          } while (cursor.moveToNext());
        }
        // Closed whether or not any row was read. A null cursor skips the loop and also gives just
        // the header.
        if (cursor != null)
          cursor.close();

        // The header is added before the sorted albums and is not part of the sort, so it stays at
        // index 0.
        AlbumsModel folderModel = new AlbumsModel();
        folderModel.name = ctx.getString(R.string.all_images);
        folderList.add(folderModel);

        Set<Map.Entry<String, Integer>> entrySet = map.entrySet();
        ArrayList<AlbumsModel> templist = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : entrySet) {
          AlbumsModel model = new AlbumsModel();
          model.name = entry.getKey();
          model.count = entry.getValue();
          templist.add(model);
        }

        // Sorting needs names to be non-null, so a null name is replaced with "" on the model
        // itself. Such an album then sorts first and keeps the name "". compareTo compares by
        // character code, so "Zoo" comes before "apple".
        Collections.sort(templist, new Comparator<AlbumsModel>() {
          @Override
          public int compare(AlbumsModel lhs, AlbumsModel rhs) {
            if (lhs.name == null)
              lhs.name = "";
            if (rhs.name == null)
              rhs.name = "";
            return lhs.name.compareTo(rhs.name);
          }
        });

        folderList.addAll(templist);
        return folderList;
      }
    };
    return loader;
  }

  /**
   * Same steps as initImagesAlbums, applied to video rows, with a header named from
   * R.string.all_videos at index 0.
   */
  public static Loader<ArrayList<AlbumsModel>> initVideosAlbums(final Context ctx) {
    AsyncTaskLoader<ArrayList<AlbumsModel>> loader = new AsyncTaskLoader<ArrayList<AlbumsModel>>(ctx) {
      @Override
      public ArrayList<AlbumsModel> loadInBackground() {
        HashMap<String, Integer> map = new HashMap<>();
        ArrayList<AlbumsModel> folderList = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA};
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
          String key;
          do {
            key = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

            if (map.containsKey(key)) {
              map.put(key, map.get(key) + 1);
            } else {
              map.put(key, 1);
            }

          } while (cursor.moveToNext());
        }
        if (cursor != null)
          cursor.close();

        AlbumsModel folderModel = new AlbumsModel();
        folderModel.name = ctx.getString(R.string.all_videos);
        folderList.add(folderModel);

        Set<Map.Entry<String, Integer>> entrySet = map.entrySet();
        ArrayList<AlbumsModel> templist = new ArrayList<>();

        for (Map.Entry<String, Integer> entry : entrySet) {
          AlbumsModel model = new AlbumsModel();
          model.name = entry.getKey();
          model.count = entry.getValue();
          templist.add(model);
        }
        Collections.sort(templist, new Comparator<AlbumsModel>() {
          @Override
          public int compare(AlbumsModel lhs, AlbumsModel rhs) {
            if (lhs.name == null)
              lhs.name = "";
            if (rhs.name == null)
              rhs.name = "";
            return lhs.name.compareTo(rhs.name);
          }
        });

        folderList.addAll(templist);

        return folderList;
      }
    };


    return loader;
  }

  /**
   * Maps audio id, as a string, to the trimmed name of the first genre row for that track. Only
   * rows with IS_MUSIC non-zero are visited, and each visit runs one genre query. Tracks whose
   * genre name is null or empty are left out. Any exception ends the scan and returns what was
   * collected so far.
   */
  public static HashMap<String, String> getGenresMap(Context context) {
    // Keys are audio ids as decimal strings, e.g. "42", and values are trimmed genre names.
    final HashMap<String, String> genresMap = new HashMap<>();

    try {
      final String id = MediaStore.Audio.Genres._ID;
      final String name = MediaStore.Audio.Genres.NAME;

      Cursor cursorAudio = context.getContentResolver().query(
          MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
          new String[]{MediaStore.Audio.Media._ID},
          MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
          null);

      if (cursorAudio != null && cursorAudio.moveToFirst()) {
        do {
          // The _ID column is read as text and parsed to int, because getContentUriForAudioId
          // takes an int id.
          int audioId = Integer.parseInt(cursorAudio.getString(cursorAudio
              .getColumnIndex(MediaStore.Audio.Media._ID)));
          // Uses the "external" volume, which matches the EXTERNAL_CONTENT_URI queried above.
          Uri uriGenre = MediaStore.Audio.Genres.getContentUriForAudioId("external", audioId);
          Cursor cursorGenre = context.getContentResolver().query(uriGenre,
              new String[]{id, name}, null, null, null);

          // Only the first genre row is read; any further genres for the same track are ignored.
          if (cursorGenre != null && cursorGenre.moveToFirst()) {
            int nameIndex = cursorGenre.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);
            String genreName = cursorGenre.getString(nameIndex);

            if (!TextUtils.isEmpty(genreName))
              genresMap.put(String.valueOf(audioId), genreName.trim());
          }
          if (cursorGenre != null)
            cursorGenre.close();

        } while (cursorAudio.moveToNext());
        cursorAudio.close();
      }
    } catch (Exception e) {

    }
    // Returns an empty map when the audio cursor is null, has no rows, or fails on its first row.
    return genresMap;
  }

  /**
   * Thin loader wrapper, so the per-track genre queries in getGenresMap run off the main thread.
   */
  public static Loader<HashMap<String, String>> initGenresMap(final Context ctx) {
    AsyncTaskLoader<HashMap<String, String>> loader = new AsyncTaskLoader<HashMap<String, String>>(ctx) {
      @Override
      public HashMap<String, String> loadInBackground() {
        return getGenresMap(ctx);
      }
    };
    return loader;
  }

  /**
   * Loader for music tracks whose first genre row equals the given genre once both are trimmed. The match
   * is case-sensitive, and the order follows the audio cursor.
   */
  public static Loader<ArrayList<Track>> initGenreTracks(final Context ctx, final String genre) {
    // genre must be non-null, because it is trimmed for every matching row.
    AsyncTaskLoader<ArrayList<Track>> loader = new AsyncTaskLoader<ArrayList<Track>>(ctx) {
      @Override
      public ArrayList<Track> loadInBackground() {
        Log.i("|||", "initGenreTracks()");
        final String id = MediaStore.Audio.Genres._ID;
        final String name = MediaStore.Audio.Genres.NAME;
        ArrayList<Track> tracks = new ArrayList<>();


        Track track;
        Uri uriGenre;
        // A null projection returns all columns, which initTrack needs for title, data, artist,
        // album ids and duration.
        Cursor cursorAudio = ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);

        if (cursorAudio != null && cursorAudio.moveToFirst()) {
          do {
            int audioId = Integer.parseInt(cursorAudio.getString(cursorAudio
                .getColumnIndex(MediaStore.Audio.Media._ID)));
            uriGenre = MediaStore.Audio.Genres.getContentUriForAudioId("external",
                audioId);

            Cursor cursorGenre = ctx.getContentResolver().query(uriGenre,
                new String[]{id, name}, null, null, null);
            if (cursorGenre != null && cursorGenre.moveToFirst()) {
              int indexName = cursorGenre.getColumnIndexOrThrow(name);
              String nameGenre = cursorGenre.getString(indexName);
              // Rows with a null genre name are skipped before trim. For example, " Rock" matches
              // "Rock ", but "rock" does not.
              if (nameGenre != null && genre.trim().equals(nameGenre.trim())) {
                Log.i("initGenreTracks", genre + " - " + nameGenre);
                // Reads from cursorAudio's current row, so this must happen before moveToNext
                // advances it.
                track = initTrack(cursorAudio, nameGenre);
                tracks.add(track);
              }
            }
            if (cursorGenre != null)
              cursorGenre.close();
          } while (cursorAudio.moveToNext());
          cursorAudio.close();
        }

        return tracks;
      }
    };
    return loader;
  }

  /**
   * Reads the cursor's current row, which must be positioned on a row that has every column read
   * below.
   */
  private static Track initTrack(Cursor cursor, String nameGenre) {
    Track track = new Track();

    String trackTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
    String trackStream = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.
        DATA));
    String trackId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
    String trackArtist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.
        ARTIST));
    String trackAlbumId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.
        ALBUM_ID));
    String trackAlbum = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.
        ALBUM));
    // Integer division truncates, so 215999 ms becomes 215 s before formatting.
    int trackDuration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.
        DURATION));

    // milliseconds to seconds
    trackDuration = trackDuration / 1000;
    track.setId(trackId);
    track.setName(trackTitle);
    track.setArtistName(trackArtist);
    track.setAlbumName(trackAlbum);
    track.setAlbumId(trackAlbumId);
    track.setStreamUrl(trackStream);
    track.setDuration(MyUtils.secondsToString(trackDuration));
    // Stores the enum's name string, "MUSIC", rather than the enum itself.
    track.setType(MediaType.MUSIC.name());

    return track;
  }
}
