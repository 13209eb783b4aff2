package krishna.jesus.allah.nighttimeplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media item passed between screens and to the players. Every field is text: the duration
 * holds whole seconds, the type a MediaType name. Pages reuse the fields, so for an artist or
 * album page the id is the artist or album id, and a genre page carries the genre in the name.
 */
public class Track implements Parcelable {

    private String id;
    private String name;
    private String type;
    private String artistName;
    private String artistId;
    private String albumName;
    private String albumId;
    private String streamUrl;
    private String duration;
    private String mime;
    private String artworkUrl;

    public Track() {
    }

    protected Track(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        artistName = in.readString();
        artistId = in.readString();
        albumName = in.readString();
        albumId = in.readString();
        streamUrl = in.readString();
        duration = in.readString();
        mime = in.readString();
        artworkUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(artistName);
        dest.writeString(artistId);
        dest.writeString(albumName);
        dest.writeString(albumId);
        dest.writeString(streamUrl);
        dest.writeString(duration);
        dest.writeString(mime);
        dest.writeString(artworkUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    /**
     * Whole seconds as text, e.g. "185".
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The duration in whole seconds, for the progress bar.
     */
    public int getDurationInt() {
        return Integer.parseInt(duration);
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }
}
