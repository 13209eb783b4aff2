/*
 * Keeps the app's shared constants in one place: Intent extra keys, action strings, keys named for
 * spinner positions, request codes, MIME types and a page enum. Only the string or int values
 * matter at run time. Two pieces of code that exchange data through one of these keys match only
 * if both use the identical value, so changing a value cuts off anything written or sent under the
 * old one.
 */
package krishna.jesus.allah.nighttimeplayer.model;

public class Constant {
    public static final String FOLDER_SHARED_ZIP = "Share Zip";
    /**
     * Standard media type strings for plain text and PDF.
     */
    public static final String MIME_TYPE_TEXT = "text/plain";
    public static final String MIME_TYPE_PDF = "application/pdf";
    /**
     * Request codes are distinct multiples of ten, so a result handler can tell which request a
     * result answers. A new code must not reuse 10, 20, 30 or 40.
     */
    public static final int REQUEST_SEARCH = 10;
    public static final int REQUEST_VOICE_SEARCH = 20;
    public static final int REQUEST_ACTION_FAVORITE = 30;
    public static final int REQUEST_MOVE_TO_PLAYLIST = 40;

    /**
     * These extra keys carry the full package name as a prefix, while most later EXTRA_ keys are
     * bare strings equal to their constant name. Both styles work, because lookups compare whole
     * strings.
     */
    public static final String EXTRA_PERCENT = "krishna.jesus.allah.nighttimeplayer.EXTRA_PERCENT";
    public static final String EXTRA_SIZE = "krishna.jesus.allah.nighttimeplayer.EXTRA_SIZE";


    /**
     * PREF_ and EXTRA_ keys with the same suffix are different strings, so a value put under one
     * is not found under the other.
     */
    public static final String PREF_GIF_HEIGTH = "PREF_GIF_HEIGTH";
    public static final String PREF_GIF_WIDTH = "PREF_GIF_WIDTH";
    public static final String EXTRA_GIF_IS_RESIZE = "EXTRA_GIF_IS_RESIZE";
    public static final String EXTRA_GIF_PATH = "EXTRA_GIF_PATH";
    public static final String EXTRA_GIF_TITLE = "EXTRA_GIF_TITLE";
    public static final String EXTRA_GIF_TOTAL_FRAMES = "EXTRA_GIF_TOTAL_FRAMES";
    public static final String EXTRA_GIF_HEIGTH = "EXTRA_GIF_HEIGTH";
    public static final String EXTRA_GIF_WIDTH = "EXTRA_GIF_WIDTH";
    public static final String EXTRA_GIF_LIST_FRAMES = "EXTRA_GIF_LIST_FRAMES";
    public static final String EXTRA_PAGE = "EXTRA_PAGE";
    public static final String EXTRA_QUERY = "EXTRA_QUERY ";
    public static final String EXTRA_PARAM = "EXTRA_PARAM";
    public static final String EXTRA_INDEX = "EXTRA_INDEX";
    public static final String EXTRA_NAME = "krishna.jesus.allah.nighttimeplayer.EXTRA_NAME";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_ALBUM_TITLE = "EXTRA_ALBUM_TITLE";
    public static final String EXTRA_TRACK_IMAGE = "EXTRA_TRACK_IMAGE";

    public static final String EXTRA_ARTIST_NAME = "EXTRA_ARTIST_NAME";
    public static final String EXTRA_ARTIST_ID = "EXTRA_ARTIST_ID";

    public static final String EXTRA_PLAYLIST_NAME = "EXTRA_PLAYLIST_NAME";
    public static final String EXTRA_GENRE = "EXTRA_GENRE";
    public static final String EXTRA_PHOTOS = "EXTRA_PHOTOS";
    public static final String EXTRA_PHOTOS_ID = "EXTRA_PHOTOS_ID";
    public static final String EXTRA_PLAYLIST = "EXTRA_PLAYLIST";
    public static final String EXTRA_PLAYLIST_ID = "EXTRA_PLAYLIST_ID";
    public static final String EXTRA_TRACK = "EXTRA_TRACK";
    public static final String EXTRA_VIDEOS = "EXTRA_VIDEOS";
    public static final String EXTRA_ACTION = "krishna.jesus.allah.nighttimeplayer.EXTRA_ACTION";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_MUSIC_TYPE = "EXTRA_MUSIC_TYPE";
    public static final String EXTRA_GENRE_ID = "EXTRA_GENRE_ID";
    public static final String EXTRA_IS_FAVORITE = "EXTRA_IS_FAVORITE";
    public static final String EXTRA_BOOKS_LIST = "EXTRA_BOOKS_LIST";
    public static final String EXTRA_IS_FILES = "EXTRA_IS_FILES";

    /**
     * Each value here repeats its constant's name, so all of these keys are distinct. The _INT and
     * _STRING pairs are separate keys, so an int position and a string value for the same spinner
     * never overwrite each other.
     */
    public static final String CHECKBOX_FILENAME = "CHECKBOX_FILENAME";
    public static final String SPINNER_POSITION_TYPE = "SPINNER_POSITION_TYPE";
    public static final String SPINNER_POSITION_TYPE_MUSIC = "SPINNER_POSITION_TYPE_MUSIC";
    public static final String SPINNER_POSITION_TYPE_VIDEO = "SPINNER_POSITION_TYPE_VIDEO";
    public static final String SPINNER_POSITION_TYPE_FOLDER_INT = "SPINNER_POSITION_TYPE_FOLDER_INT";
    public static final String SPINNER_POSITION_TYPE_FOLDER_STRING = "SPINNER_POSITION_TYPE_FOLDER_STRING";
    public static final String SPINNER_POSITION_TYPE_IMAGE_INT = "SPINNER_POSITION_TYPE_IMAGE_INT";
    public static final String SPINNER_POSITION_TYPE_IMAGE_STRING = "SPINNER_POSITION_TYPE_IMAGE_STRING";
    public static final String SPINNER_POSITION_TYPE_VIDEO_STRING = "SPINNER_POSITION_TYPE_VIDEO_STRING";
    public static final String SPINNER_POSITION_TYPE_VIDEO_INT = "SPINNER_POSITION_TYPE_VIDEO_INT";
    public static final String SPINNER_POSITION_TYPE_FILES_INT = "SPINNER_POSITION_TYPE_FILES_INT";
    public static final String SPINNER_POSITION_TYPE_FILES_STRING = "SPINNER_POSITION_TYPE_FILES_STRING";
    public static final String SPINNER_POSITION_TYPE_FAVORITE_INT = "SPINNER_POSITION_TYPE_FAVORITE_INT";
    public static final String SPINNER_POSITION_TYPE_FOLDERS_INT = "SPINNER_POSITION_TYPE_FOLDERS_INT";
    public static final String SPINNER_MAX_RESULT = "SPINNER_MAX_RESULT";
    public static final String SPINNER_POSITION_WEB_SEARCH = "SPINNER_POSITION_WEB_SEARCH";
    public static final String SPINNER_POSITION_WEB_SEARCH_TIME = "SPINNER_POSITION_WEB_SEARCH_TIME";
    public static final String SPINNER_POSITION_SEARCH = "SPINNER_POSITION_SEARCH";
    public static final String SPINNER_POSITION_BOOK = "SPINNER_POSITION_BOOK";
    public static final String SPINNER_POSITION_FOLDERS = "SPINNER_POSITION_FOLDERS";
    public static final String SPINNER_POSITION_FAVORITE = "SPINNER_POSITION_FAVORITE";


    /**
     * Player actions share a "...player." prefix, while ACTION_SWITCH_TABS and the folder actions
     * use the package root. Matching is on the whole string, so the prefix is part of the key.
     */
    public static final String ACTION_TOGGLE_PLAYBACK = "krishna.jesus.allah.nighttimeplayer.player.toggle_play";
    public static final String ACTION_NEXT_SONG_AUTOPLAY = "krishna.jesus.allah.nighttimeplayer.player.NEXT_SONG_AUTOPLAY";
    public static final String ACTION_PLAY = "krishna.jesus.allah.nighttimeplayer.player.play";
    public static final String ACTION_SHUFFLE = "krishna.jesus.allah.nighttimeplayer.player.shuffle";
    public static final String ACTION_REPEAT = "krishna.jesus.allah.nighttimeplayer.player.repeat";
    public static final String ACTION_NEXT = "krishna.jesus.allah.nighttimeplayer.player.next";
    public static final String ACTION_PREV = "krishna.jesus.allah.nighttimeplayer.player.prev";
    public static final String ACTION_PAUSE = "krishna.jesus.allah.nighttimeplayer.player.pause";
    public static final String ACTION_STOP = "krishna.jesus.allah.nighttimeplayer.player.stop";
    public static final String ACTION_SKIP_TO = "krishna.jesus.allah.nighttimeplayer.player.skip_to";
    public static final String ACTION_SWITCH_TABS = "krishna.jesus.allah.nighttimeplayer.ACTION_SWITCH_TABS";
    public static final String ACTION_CLOSE_NOTIFICATION = "krishna.jesus.allah.nighttimeplayer.player.CLOSE_NOTIFICATION";
    public static final String ACTION_UPDATE_FOLDERS = "krishna.jesus.allah.nighttimeplayer.ACTION_UPDATE_FOLDERS";
    public static final String ACTION_MAIN_FOLDERS = "krishna.jesus.allah.nighttimeplayer.ACTION_MAIN_FOLDERS";
    public static final String ACTION_BASE_FOLDERS = "krishna.jesus.allah.nighttimeplayer.ACTION_BASE_FOLDERS";
    /**
     * Broadcast by MyApp once it has stored the genre map.
     */
    public static final String ACTION_UPDATE_MAIN_GENRES = "ACTION_UPDATE_MAIN_GENRES";
    /**
     * Like ACTION_UPDATE_MAIN_GENRES above, these action values are bare strings with no package
     * prefix.
     */
    public static final String ACTION_UPDATE_MAIN_FOLDERS = "ACTION_UPDATE_MAIN_FOLDERS";
    public static final String ACTION_UPDATE_MAIN_FAVORITE = "ACTION_UPDATE_MAIN_FAVORITE";
    public static final String ACTION_UPDATE_PLAYING_ROW = "ACTION_UPDATE_PLAYING_ROW";
    public static final String ACTION_UPDATE_PLAYER_BAR = "ACTION_UPDATE_PLAYER_BAR";
    public static final String ACTION_UPDATE_AFTER_SCAN = "ACTION_UPDATE_AFTER_SCAN";

    public static final String SELECTED_PAGE = "SELECTED_PAGE";

    /**
     * The one key here whose value is lowercase and differs from its constant's name.
     */
    public static final String SEARCH_TYPE = "search_type";

    public static final String SEARCH_LAST_QUERY = "SEARCH_LAST_QUERY";

    /**
     * Reordering these constants changes their ordinal() values, and renaming one changes its
     * name(). Either change alters anything derived from those values.
     */
    public static enum Pages {
        MEDIA_ARTIST, MEDIA_ALBUM, MEDIA_GENRE, FAVORITE, FAVORITE_ALL, SEARCH_MEDIA, IMAGES_ALBUM,
        FOLDER_MUSIC, FOLDER_VIDEO, FOLDER_IMAGE, FOLDER_ALL;
    }
}
