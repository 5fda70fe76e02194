package com.evvelix.obdii;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host (mvn -B -Pstart test): runs the app from its launcher with the ELM327
 * stand-in paired, picks it as the device list would, shows each tab and writes a screenshot of
 * it to target/start/, then prints the log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {
    @Rule
    public final Harness harness;

    public StartHarness() throws Exception {
        harness = new Harness();
    }

    @Test
    public void run() throws Exception {
        OBDIICommanderActivity activity = harness.start();
        harness.connect();
        File folder = new File("target/start");
        folder.mkdirs();
        for (int i = 0; i < activity.getActionBar().getTabCount(); i++) {
            activity.getActionBar().getTabAt(i).select();
            Harness.idle();
            Harness.waitFor(() -> false);
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            String name = activity.getActionBar().getTabAt(i).getText().toString();
            try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println(activity.getLogText());
    }
}
