/*
 * Starts the app as from the launcher and saves a picture of its first screen. Before the activity
 * starts, it registers PhoneBookProvider under the contacts authority and fills it from
 * stubs/contacts.txt, so the phone book is ready when the screen asks for it. It then looks up the
 * launcher activity from the manifest, builds it, idles the main looper and draws the window's
 * decor view into a PNG.
 */
package com.ellenia.phone.sms_sending_free_all;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import phonebook.PhoneBookProvider;

/**
 * The start (README): registers the phone-book stand-in, fills it from stubs/contacts.txt, starts
 * the manifest's launcher activity and draws its screen into target/start.png. Its name keeps it
 * out of the test run; it runs with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneBookProvider.class, "com.android.contacts");
        for (String line : Files.readAllLines(Paths.get("stubs/contacts.txt"))) {
            // Each line is table;contact_id;display_name;data1, and the provider uses the table,
            // phones or emails, as the last segment of the URI.
            String[] f = line.split(";");
            ContentValues row = new ContentValues();
            row.put("contact_id", Integer.valueOf(f[1]));
            row.put("display_name", f[2]);
            row.put("data1", f[3]);
            app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data/" + f[0]), row);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is taken from the intent and not named in code, so the start follows
        // whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Idling runs the posted work, such as layout, so the decor view has its size before a
        // bitmap is made from it.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw put real pixels into the bitmap.
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; its screen is in target/start.png");
    }
}
