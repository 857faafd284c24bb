/*
 * Robolectric tests for recording a video in MainActivity and uploading it in UploadVideoActivity.
 * record starts MainActivity, checks the recorder intent it launched (its action, a 15000 maximum
 * duration and the back camera) and feeds back the result given, so each recording test varies
 * only the result code and extras. upload opens the upload screen for a path and presses its
 * button. The upload tests then check the toast, whether the screen finished, and what the server
 * stored in its videos folder.
 */
package net.nordario.resplashdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.aliyun.demo.recorder.AliyunVideoRecorder;

import java.io.File;
import java.nio.file.Files;

import net.nordario.resplashdemo.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Recording (MainActivity) and the upload of the recorded video (UploadVideoActivity). */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTest {

    /** Starts the recording screen and answers its recorder with the given result. */
    private static MainActivity record(int resultCode, Intent result) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The recorder is started for a result during setup, so it is the next activity started
        // for a result as soon as setup returns.
        ShadowActivity.IntentForResult recorder = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AliyunVideoRecorder.ACTION_RECORD, recorder.intent.getAction());
        assertEquals(15000, recorder.intent.getIntExtra("max_duration", 0));
        assertEquals("BACK", recorder.intent.getStringExtra("camera_type"));
        // receiveResult passes the result to the activity's onActivityResult with the request code
        // of the recorder intent, the way a returning recorder would.
        shadowOf(activity).receiveResult(recorder.intent, resultCode, result);
        return activity;
    }

    private static UploadVideoActivity upload(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadVideoActivity.class).putExtra("url", path);
        UploadVideoActivity activity = Robolectric.buildActivity(UploadVideoActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_upload).performClick();
        return activity;
    }

    @Test
    public void recordedClipToastsItsPathAndDuration() {
        // With result_type 4001, the crop_path and duration extras come back in the toast as
        // "/sdcard/clip.mp4" and 5000.
        record(Activity.RESULT_OK, new Intent().putExtra("result_type", 4001)
                .putExtra("crop_path", "/sdcard/clip.mp4").putExtra("duration", 5000L));
        assertEquals("文件路径为 /sdcard/clip.mp4 时长为 5000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void composedVideoOpensItsUpload() {
        // With result_type 4002, output_path becomes the url of the upload screen and the
        // recording screen finishes.
        MainActivity activity = record(Activity.RESULT_OK, new Intent().putExtra("result_type", 4002)
                .putExtra("output_path", "/sdcard/out.mp4"));
        Intent upload = next(activity);
        assertEquals(UploadVideoActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("/sdcard/out.mp4", upload.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledRecordingToastsAndEnds() {
        MainActivity activity = record(Activity.RESULT_CANCELED, null);
        assertEquals("取消录制", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadStoresTheRecordedVideoOnTheServer() throws Exception {
        PrefUtils.putString("token", "token-v", RuntimeEnvironment.getApplication());
        File video = file("out.mp4", "recorded video bytes");
        final UploadVideoActivity activity = upload(video.getPath());
        assertEquals("out.mp4", ((TextView) activity.findViewById(R.id.tv_video_name)).getText().toString());
        waitFor(activity::isFinishing);
        // The server stores the video under a name made of a prefix, a hyphen and the original
        // name. The filter finds that copy. For a name such as 17-out.mp4, the toast must end with
        // 17, and the stored bytes must match the recorded file.
        File[] videos = new File(server.getDataFolder(), "videos").listFiles((dir, name) -> name.endsWith("-out.mp4"));
        String stored = videos[0].getName();
        assertEquals("视频上传成功：" + stored.substring(0, stored.indexOf('-')), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(server.getDataFolder(), "videos/" + stored).toPath()));
    }

    @Test
    public void uploadOfAMissingFileToastsAndSendsNothing() throws Exception {
        // The listing taken before the upload lets the test show afterwards that nothing was added
        // to the folder.
        String[] before = new File(server.getDataFolder(), "videos").list();
        UploadVideoActivity activity = upload("/no/such/video.mp4");
        assertEquals("视频文件不存在", ShadowToast.getTextOfLatestToast());
        // The fixed wait gives any upload that did start time to reach the server before the
        // folder is compared.
        Thread.sleep(300);
        assertArrayEquals(before, new File(server.getDataFolder(), "videos").list());
        assertFalse(activity.isFinishing());
    }
}
