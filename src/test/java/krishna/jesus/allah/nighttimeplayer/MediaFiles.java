/*
 * Writes small media files into a test folder for the app to list and play: WAV songs tagged
 * through jaudiotagger, MP4 files made only of header boxes, and one-colour PNG pictures. Each
 * maker creates the parent folders, writes the file and returns it, so calls can be nested, as
 * cover(song(...), image(...)) is. cover adds artwork to a song that already carries a tag, so it
 * comes after song. The box and concat helpers build the MP4 box tree from the inside out.
 */
package krishna.jesus.allah.nighttimeplayer;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/** Makes the media files the tests play and list: tagged songs (WAV), videos (an MP4 header) and images (PNG). */
public final class MediaFiles {

    // kept, so that the level set on it stays
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    static {
        // Child loggers under org.jaudiotagger inherit this OFF level, so the library stays quiet.
        TAGGER_LOG.setLevel(Level.OFF);
    }

    private MediaFiles() {
    }

    /** A silent song of {@code seconds} seconds with the given tags. */
    public static File song(File dir, String fileName, String title, String artist, String album, String genre,
                            String year, int seconds) throws Exception {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        int rate = 8000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // One byte per sample, one channel, 8000 samples a second: 30 seconds gives 240000
            // data bytes and a RIFF size of 36 + 240000.
            int data = rate * seconds;
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian while WAV fields are little-endian, hence each
            // reverseBytes; 36 is the rest of the 44-byte header after this field.
            out.writeInt(Integer.reverseBytes(36 + data));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            // The byte rate equals the sample rate, and block align is 1, because each sample is a
            // single 8-bit byte.
            out.writeInt(Integer.reverseBytes(rate));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(data));
            out.write(new byte[data]);
        }
        // The bare WAV is read back so jaudiotagger can attach a tag; none exists yet, so the
        // default one is created and commit writes it into the file.
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.GENRE, genre);
        tag.setField(FieldKey.YEAR, year);
        audio.commit();
        return file;
    }

    /** Embeds the picture in the song's tags as its cover. */
    public static File cover(File song, File picture) throws Exception {
        AudioFile audio = AudioFileIO.read(song);
        // getTag relies on the tag that song() created.
        audio.getTag().setField(ArtworkFactory.createArtworkFromFile(picture));
        audio.commit();
        return song;
    }

    /** An MP4 file whose header gives the duration and the picture size. */
    public static File video(File dir, String fileName, int width, int height, int seconds) throws IOException {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        // Twelve zero bytes fill version, flags and both times, then a timescale of 1000 units a
        // second, so 5 seconds is written as 5000.
        m.write(new byte[12]);
        m.writeInt(1000);
        m.writeInt(seconds * 1000);
        m.write(new byte[80]);
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(tkhd);
        t.write(new byte[76]);
        // tkhd keeps width and height as 16.16 fixed point after 76 zero bytes, so 640 is written
        // as 640 << 16.
        t.writeInt(width << 16);
        t.writeInt(height << 16);
        byte[] trak = box("trak", box("tkhd", tkhd.toByteArray()));
        byte[] moov = box("moov", concat(box("mvhd", mvhd.toByteArray()), trak));
        try (OutputStream out = new FileOutputStream(file)) {
            // ftyp comes first; with no sample data every video is 236 bytes: ftyp 20 plus moov
            // 216 (mvhd 108, trak 100).
            out.write(box("ftyp", "isom\0\0\0\0isom".getBytes("ISO-8859-1")));
            out.write(moov);
        }
        return file;
    }

    /** A PNG picture of one colour. */
    public static File image(File dir, String fileName, int width, int height, int rgb) throws IOException {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }

    private static byte[] box(String type, byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The size counts the 8-byte header plus content, so 100 bytes of mvhd content make a
        // 108-byte box; writeBytes keeps the low byte of each type character.
        out.writeInt(8 + content.length);
        out.writeBytes(type);
        out.write(content);
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
