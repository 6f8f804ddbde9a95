/*
 * Checks the viewers that files in save directory 1 open in: each kind goes to its viewer, which
 * shows the logged-in phone number in fragment_tag11, and an encrypted image shows only after a
 * login. Files are written straight to storage and recorded in made, and @After deletes them,
 * because storage outlives a test. media also registers a file with ShadowMediaPlayer so the
 * player can prepare it and start. open taps the file's row in a list, then starts the viewer from
 * the next intent.
 */
package com.QZ.mimisend.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.QZ.mimisend.AppTest;
import com.QZ.mimisend.R;
import com.QZ.mimisend.activities.FileAllActivity;
import com.QZ.mimisend.activities.ImageActivity;
import com.QZ.mimisend.activities.IndexActivity;
import com.QZ.mimisend.activities.OfficeActivity;
import com.QZ.mimisend.activities.SystemActivity;
import com.QZ.mimisend.activities.VideoActivity;
import com.QZ.mimisend.capture.Devices;
import com.QZ.mimisend.crypto.EncryptedFileCodec;
import com.QZ.mimisend.fragment.AudioFragment;
import com.QZ.mimisend.util.AppUtils;
import com.QZ.mimisend.util.ConfigStore;
import com.QZ.mimisend.util.FileUtils;
import com.QZ.mimisend.view.widget.media.IjkVideoView;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ViewerTest extends AppTest {
    /**
     * Every file this class writes; the vault copy that the codec writes is added by hand.
     */
    private final List<File> made = new ArrayList<>();

    /** External storage outlives a test: take away the files this one put there. */
    @After
    public void removeFiles() {
        for (File file : made) {
            // Only the files are deleted; the folders made for them stay.
            file.delete();
        }
    }

    private File file(String dir, String name, byte[] data) throws IOException {
        File file = new File(dir, name);
        made.add(file);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** A media file, and what the player finds in it (as a device's decoder would). */
    private File media(String dir, String name) throws IOException {
        // The 64 zero bytes are never decoded, since the shadow player answers from the info
        // registered for this data source.
        File file = file(dir, name, new byte[64]);
        // MediaInfo gives 5000 ms of duration and no preparation delay; the source is keyed on the
        // file's path as a Uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return file;
    }

    /** Taps the file's row in the list. */
    private <T extends Activity> T open(ListView list, String name, Class<T> viewer) {
        int row = 0;
        // A name that is not listed runs row past the end until getItem throws.
        while (!((File) list.getAdapter().getItem(row)).getName().equals(name)) {
            row++;
        }
        list.getAdapter().getView(row, null, list).findViewById(R.id.relate).performClick();
        return start(viewer, next(viewer));
    }

    private static String watermark(Activity viewer) {
        return ((TextView) viewer.findViewById(R.id.fragment_tag11)).getText().toString();
    }

    @Test
    public void eachKindOpensInItsViewerWithTheWatermark() throws Exception {
        String phone = loggedIn();
        String tuo = FileUtils.getSaveDirectory(app, 1, "", "");
        media(tuo, "clip.mp4");
        // PK, 3, 4 is the zip local-header signature that docx files begin with.
        file(tuo, "notes.docx", new byte[]{'P', 'K', 3, 4});
        file(tuo, "photo.jpg", Devices.jpeg());
        media(tuo, "voice.amr");
        // The tuomi button on the home screen opens the list of save directory 1.
        click(start(IndexActivity.class), R.id.tuomi);
        ListView list = start(FileAllActivity.class, next(FileAllActivity.class)).findViewById(R.id.listview);

        VideoActivity video = open(list, "clip.mp4", VideoActivity.class);
        IjkVideoView player = video.findViewById(R.id.video_view);
        waitFor(player::isPlaying);
        assertEquals(phone, watermark(video));

        OfficeActivity office = open(list, "notes.docx", OfficeActivity.class);
        assertTrue(((ViewGroup) office.findViewById(R.id.rl_root)).getChildAt(0) instanceof TbsReaderView);
        assertEquals(phone, watermark(office));

        ImageActivity image = open(list, "photo.jpg", ImageActivity.class);
        ImageView picture = image.findViewById(R.id.image);
        waitFor(() -> picture.getDrawable() != null);
        // The decoded bitmap must be 64 pixels wide, the width this assertion expects of
        // Devices.jpeg().
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(phone, watermark(image));

        VideoActivity audio = open(list, "voice.amr", VideoActivity.class);
        waitFor(((IjkVideoView) audio.findViewById(R.id.video_view))::isPlaying);
        // An amr file also opens VideoActivity, with an AudioFragment in audiocontainer.
        assertTrue(audio.getSupportFragmentManager().findFragmentById(R.id.audiocontainer) instanceof AudioFragment);
        assertEquals(phone, watermark(audio));

        // shared to the player as a stream, with no path
        VideoActivity shared = start(VideoActivity.class, new Intent(app, VideoActivity.class)
                .setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(tuo, "clip.mp4"))));
        assertEquals(phone, watermark(shared));
    }

    @Test
    public void anEncryptedImageShowsOnlyWhenLoggedIn() throws Exception {
        String phone = loggedIn();
        // a photo put into the vault as the vault's encrypt puts it, with the account's file key
        File photo = file(FileUtils.getSaveDirectory(app, 1, "", ""), "photo.jpg", Devices.jpeg());
        AppUtils.saveSendConfig(app, ConfigStore.getString(app, "filekey"), (short) 1, (short) 1, 0, "0", "0");
        // The encrypted copy is written into save directory 8 under the same name, as the next
        // line expects.
        EncryptedFileCodec.encryptToAppDir(app, photo.getPath());
        File vault = new File(FileUtils.getSaveDirectory(app, 8, "", ""), "photo.jpg");
        made.add(vault);
        Intent view = new Intent(app, ImageActivity.class).putExtra("url", vault.getPath());
        // After this tap the account must no longer be logged in, since the test logs in again
        // before the picture decodes.
        click(start(SystemActivity.class), R.id.relate5);

        ImageView picture = start(ImageActivity.class, view).findViewById(R.id.image);
        // While logged out, the viewer shows the defaultpv resource instead of the photo.
        assertEquals(R.mipmap.defaultpv, shadowOf(picture.getDrawable()).getCreatedFromResId());

        login(phone, "secret1");
        ImageView decoded = start(ImageActivity.class, view).findViewById(R.id.image);
        waitFor(() -> decoded.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) decoded.getDrawable()).getBitmap().getWidth());
    }
}
