package com.ellenia.phone.sms_sending_free_all;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import phonebook.PhoneBookProvider;

/**
 * What the tests share: the app started at MainActivity with the phone-book stand-in, and the
 * steps a user takes between screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Two cards: Ann with two numbers and two e-mails, Ben with one number. */
    static final String VCARDS = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann\r\nTEL:555\r\nTEL:556\r\nEMAIL:ann@x.org\r\n"
            + "EMAIL:a2@x.org\r\nEND:VCARD\r\nBEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ben\r\nTEL:557\r\nEND:VCARD\r\n";
    MainActivity main;
    SQLiteDatabase db;

    @Before
    public void startApp() {
        Robolectric.setupContentProvider(PhoneBookProvider.class, "com.android.contacts");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = new base(main).getWritableDatabase();
    }

    void restart() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Inserts a row of column, value pairs, as the app's own screens store it. */
    void row(String table, String... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) cv.put(pairs[i], pairs[i + 1]);
        db.insert(table, null, cv);
    }

    /** The activity that from started last, started with its intent. */
    <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands a finished screen's result to the screen that started it. */
    void back(Activity child, Activity caller) {
        shadowOf(caller).callOnActivityResult(0, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void item(int which) {
        shadowOf(dialog()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String string(int id) {
        return main.getString(id);
    }

    void tap(ListView list, int position) {
        shadowOf(list).populateItems();
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void template(String tema, String text) {
        ContentValues cv = new ContentValues();
        cv.put("tema", tema);
        cv.put("message", text);
        db.insert("messages", null, cv);
    }

    void contact(int id, String name, String kind, String... values) {
        for (String value : values) {
            ContentValues row = new ContentValues();
            row.put("contact_id", id);
            row.put("display_name", name);
            row.put("data1", value);
            main.getContentResolver().insert(Uri.parse("content://com.android.contacts/data/" + kind), row);
        }
    }

    File file(String name, String text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    /** An .xls file whose first sheet holds rows of cells. */
    File xls(String name, String[][] rows) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        WritableWorkbook book = Workbook.createWorkbook(file);
        WritableSheet sheet = book.createSheet("s", 0);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) sheet.addCell(new Label(c, r, rows[r][c]));
        }
        book.write();
        book.close();
        return file;
    }

    /** addredmess for a new mailing, as MainActivity opens it. */
    addredmess compose() {
        main.onClickNew(null);
        return next(main, addredmess.class);
    }

    /** The stored mailing at position of the list in view, opened in addredmess as a tap opens it. */
    addredmess edit(int position) {
        tap(main.listView1, position);
        addredmess a = next(main, addredmess.class);
        wait(1);
        return a;
    }

    /** Chooses the template at position in select_mess. */
    void choose(addredmess a, int position) {
        a.onClickChooseM(null);
        select_mess s = next(a, select_mess.class);
        tap(s.listView8, position);
        back(s, a);
    }

    /** Adds the phone-book entries at these positions of the pick dialog. */
    void addContacts(addredmess a, int... positions) {
        a.onClickAdd(null);
        wait(1);
        for (int p : positions) item(p);
        yes();
    }

    /** Adds a recipient file through meneger_files, opened at the file's folder. */
    void addFile(addredmess a, File file) {
        MainActivity.mSettings.edit().putString("WAY", file.getParent() + "/").apply();
        a.onClickAdd1(null);
        meneger_files m = next(a, meneger_files.class);
        tap(m.listView6, m.ways.indexOf(file.getPath()));
        back(m, a);
    }

    /** Saves a new mailing into table which (0 linear, 1 by date and time) and returns to MainActivity. */
    void save(addredmess a, int which) {
        shadowOf(a).clickMenuItem(R.id.save);
        wait(1);
        if (MainActivity.vub == 1) item(which);
        back(a, main);
    }
}
