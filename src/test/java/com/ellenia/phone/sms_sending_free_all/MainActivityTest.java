/*
 * Robolectric tests for how the main screen lists stored mailings, both plain ones from the linear
 * table and scheduled ones from date_time. Each test puts rows straight into a table or saves them
 * through addredmess. It then reads main.rows, the summary text of each list row, and for start-up
 * it also reads the static settings in MainActivity. restart() follows each write to storage, so
 * the checks cover what start-up reads back from the database and mSettings.
 */
package com.ellenia.phone.sms_sending_free_all;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;

import org.junit.Test;

import java.io.File;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsStoredMailingsOfBothTablesAndTheSettings() {
        // Two lines in name_contacts show as Contacts: 2, files "none" counts as Files: 0, and
        // kol_contacts 3 shows as Messages: 3.
        row("linear", "id", "0", "name_message", "Hello", "name_contacts", "4\n7", "files", "none", "pods", "none",
                "time_ras", "0|1|0|5", "time_per", "none", "kol_contacts", "3");
        row("date_time", "id", "0", "name_message", "Sale", "name_contacts", "none", "files", "/a.txt\n/b.vcf",
                "pods", "none\nnone", "time_ras", "none", "kol_contacts", "0", "date_start", "1.2.2026", "time_start", "9:5",
                "date_next_start", "none", "time_next_start", "none", "interval", "none");
        // These settings are written before restart, so the static fields checked next hold what
        // start-up loaded.
        MainActivity.mSettings.edit().putInt("TSMS", 4).putInt("MAXSIZE", 60).putInt("EMPTY_EXCEL", 1)
                .putString("MYMAIL", "me@x.org").putString("HMAIL", "smtp.x.org").putString("LMAIL", "me").apply();
        restart();
        assertEquals(4, MainActivity.tsms);
        assertEquals(60, MainActivity.maxsizesms);
        assertEquals(1, MainActivity.empty_excel);
        assertEquals("me@x.org smtp.x.org me", MainActivity.my_email + " " + MainActivity.mailhost + " " + MainActivity.user);
        assertEquals("Hello\nContacts: 2, Files: 0, Messages: 3\nSending time: 1 h:5 s", main.rows.get(0));
        // onClickDateTime switches to the date_time list, whose rows add start, next start and
        // interval lines, and each "none" shows as not given.
        main.onClickDateTime(null);
        assertEquals("Sale\nContacts: 0, Files: 2, Messages: 0\nSending time: not given\nStart: 1.2.2026  9:5"
                + "\nNext start: not given\nInterval: not given", main.rows.get(0));
    }

    @Test
    public void newMailingsSavedInAddredmessAppearInTheirLists() {
        template("Hello", "Hi");
        contact(1, "Anna", "phones", "111");
        MainActivity.tsms = 3;
        addredmess a = compose();
        choose(a, 0);
        addContacts(a, 0);
        // The second argument of save picks the table: 0 stores the mailing in linear and 1 in
        // date_time, as the two counts below confirm.
        save(a, 0);
        assertEquals(1, MainActivity.line);
        assertEquals("Hello\nContacts: 1, Files: 0, Messages: 1\nSending time: 3 s", main.rows.get(0));
        a = compose();
        choose(a, 0);
        addContacts(a, 0);
        save(a, 1);
        assertEquals(2, MainActivity.line);
        assertEquals("Hello\nContacts: 1, Files: 0, Messages: 1\nSending time: 3 s\nStart: not given"
                + "\nNext start: not given\nInterval: not given", main.rows.get(0));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "linear"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "date_time"));
        restart();
        assertEquals(1, main.rows.size());
    }

    @Test
    public void anEditedMailingShowsItsNewCounts() throws Exception {
        template("Hello", "Hi");
        File list = file("list.txt", "111\n222\n");
        // kol_contacts 2 matches the two numbers in list.txt, and the summary shows it as
        // Messages: 2.
        row("linear", "id", "5", "name_message", "Hello", "name_contacts", "none", "files", list.getPath(), "pods", "none",
                "time_ras", "0|0|0|4", "time_per", "none", "kol_contacts", "2");
        restart();
        assertEquals("Hello\nContacts: 0, Files: 1, Messages: 2\nSending time: 4 s", main.rows.get(0));
        addredmess a = edit(0);
        // a removed file clears the stored estimate at once, even when the change is left unsaved
        tap(a.listView5, 0);
        item(1);
        // exit leaves without saving, yet the next row shows the time estimate already gone.
        shadowOf(a).clickMenuItem(R.id.exit);
        back(a, main);
        assertEquals("Hello\nContacts: 0, Files: 1, Messages: 2\nSending time: not given", main.rows.get(0));
        a = edit(0);
        addFile(a, file("more.txt", "333\n"));
        save(a, 0);
        // With more.txt added, the file count rises to 2 and the message count to 3, which is
        // list.txt's two numbers plus one.
        assertEquals("Hello\nContacts: 0, Files: 2, Messages: 3\nSending time: 1 s", main.rows.get(0));
    }
}
