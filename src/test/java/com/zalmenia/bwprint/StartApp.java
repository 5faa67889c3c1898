/*
 * Runs the app from its launcher activity under Robolectric and saves a PNG of each screen it
 * reaches. Before the start it grants permissions and storage through TestHost and publishes two
 * cloud templates to the local ApiServer. It then builds the launcher activity, confirms the first
 * dialog, builds the activity started next and clicks two tabs, saving after each step. start
 * builds and resumes an activity, and save draws its window, with any showing dialog, into a
 * numbered file.
 */
package com.zalmenia.bwprint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.zalmenia.bwprint.model.StyleModel;
import com.zalmenia.bwprint.server.ApiServer;
import com.zalmenia.bwprint.utils.BwFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The start example (README), not part of the test run: starts the app from the manifest's launcher under
 * Robolectric with the server stand-in, the way a user does on a first start, and saves a picture of each screen it reaches
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File out = new File("target/screens");
    /**
     * Counts saved pictures, and the file names take the count as a two-digit prefix, so they sort
     * in the order taken: 01-load, 02-home, 03-ll_cloud, 04-ll_setting.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        // Grants and storage are in place before the first activity is built, so its first
        // lifecycle calls already see them.
        TestHost.grantAll();
        ApiServer server = TestHost.server();
        publish(server, "移动模板", "50*90+0(矩型)-移动&0#0", R.mipmap.label_j_50_90_white_mobile);
        publish(server, "固资模板", "54*86+0(挂牌)-移动&0#0", R.mipmap.label_g_54_86_white_mobile);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is looked up in the manifest through the package manager, so no activity
        // class is named here; setClassName then gives the intent the component that start needs.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity load = start(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // Advances the main looper's clock by 1.1 s, running messages posted with delays up to
        // then, before the first picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        save(load, "load");

        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.dialog_confirm).performClick();
        // getNextStartedActivity returns the intent the confirm click started; start would fail on
        // a null one if no activity was started.
        Activity home = start(shadowOf(load).getNextStartedActivity());
        save(home, "home");
        for (int tab : new int[]{R.id.ll_cloud, R.id.ll_setting}) {
            // Clearing the latest dialog means save only draws a dialog opened after this tab
            // click.
            ShadowDialog.reset();
            home.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // getResourceEntryName turns R.id.ll_cloud into ll_cloud for the file name.
            save(home, home.getResources().getResourceEntryName(tab));
        }
        server.stop();
    }

    /** A cloud template of the given paper, with a picture of it, as the server keeps it. */
    private void publish(ApiServer server, String group, String paper, int picture) throws Exception {
        String image = "/img/" + picture + ".png";
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(picture)) {
            server.putFile(image, ByteStreams.toByteArray(in));
        }
        StyleModel model = new StyleModel();
        model.setName("20261217120000");
        model.setModelName(group);
        model.setLabelStyle(BwFileUtils.analysisDefaultLabel(paper));
        model.setParmaslist(new ArrayList<>());
        model.setImgUrl(image);
        server.addTemplate(group, model.getLabelStyle() + "", new Gson().toJson(model), image);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup runs create, start and resume and makes the activity visible; idle then runs what
        // those steps posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Draws the activity's window, and the dialog showing over it, into target/screens/NN-name.png. */
    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts transparent, so the white fill gives the picture a background where
        // the window draws none.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Half-transparent black dims the activity, and the dialog is drawn centred over it;
            // with a 720 px root and a 600 px dialog the shift is 60 px.
            canvas.drawColor(0x80000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream file = new FileOutputStream(new File(out, String.format("%02d-%s.png", ++shot, name)))) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }
}
