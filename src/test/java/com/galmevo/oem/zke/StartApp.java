/*
 * Launches the device list activity under Robolectric with native graphics, prints each group's
 * title and each row's name and description, then draws the whole window into a PNG. It asserts
 * nothing, so it fails only when the layout lacks the expected views or the file cannot be
 * written.
 */
package com.galmevo.oem.zke;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.airplug.AirPlugListActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app's launcher under Robolectric, prints the device rows as the list shows
 * them and writes the screen to target/start.png. Run: mvn -B test -Dtest=StartApp -Dzke.devices=stubs/devices.json
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup takes the activity through create, start and resume and makes it visible, so the
        // list is filled before it is read.
        AirPlugListActivty list = Robolectric.buildActivity(AirPlugListActivty.class).setup().get();
        ViewGroup groups = list.findViewById(R.id.dev_list);
        for (int g = 0; g < groups.getChildCount(); g++) {
            // Each child of dev_list is a group: child 0 is its title TextView and the later
            // children are device rows.
            ViewGroup group = (ViewGroup) groups.getChildAt(g);
            System.out.println("[" + ((TextView) group.getChildAt(0)).getText() + "]");
            for (int r = 1; r < group.getChildCount(); r++) {
                View row = group.getChildAt(r);
                System.out.println(((TextView) row.findViewById(R.id.dev_item_name)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.dev_item_desc)).getText());
            }
        }
        View root = list.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode is what makes draw produce real pixels.
        root.draw(new Canvas(bitmap));
        // The target folder must exist relative to the working directory; try-with-resources
        // closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }
}
