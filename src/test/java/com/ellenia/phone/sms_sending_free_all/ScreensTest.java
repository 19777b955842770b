/*
 * Robolectric tests for addtime, the two history screens, the settings screen and its maximum SMS
 * size. idle runs the main looper so that spinner selections reach their listeners before values
 * are read, and at calls it after each spinner it sets. history checks either history screen the
 * same way and calls its delete-all handler by casting to the screen's class. The settings tests
 * write values through the screen, then read them back from the MainActivity statics, from
 * mSettings and from a reopened screen after restart().
 */
package com.ellenia.phone.sms_sending_free_all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Calendar;

public class ScreensTest extends AppTest {
    void idle() {
        // Spinner selection callbacks are posted to the main looper, so they run only once it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day `day` rows after today and the hour and minute in addtime. */
    void at(addtime t, int day, int hour, int minute) {
        tap(t.listView13, day);
        t.spinner.setSelection(hour);
        idle();
        t.spinner6.setSelection(minute);
        idle();
    }

    @Test
    public void addtimeSetsANextStartAfterTheStartThatShowsInItsRow() {
        Calendar today = Calendar.getInstance();
        // Day and month are written without zero padding, in the same form as date_start.
        String date = today.get(Calendar.DAY_OF_MONTH) + "." + (today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.YEAR);
        row("date_time", "id", "3", "name_message", "Sale", "name_contacts", "none", "files", "none", "pods", "none",
                "time_ras", "none", "kol_contacts", "0", "date_start", date, "time_start", "10:30",
                "date_next_start", "none", "time_next_start", "none", "interval", "none");
        restart();
        main.onClickDateTime(null);
        tap(main.listView1, 0);
        item(1);
        addtime t = next(main, addtime.class);
        idle();
        assertEquals("Sale " + date + "   10:30", t.textView28.getText() + " " + t.textView31.getText());
        at(t, 0, 12, 45);
        // Today at 12:45 is 2 h 15 min after the 10:30 start.
        assertEquals("2 h  15 min", t.textView36.getText().toString());
        at(t, 1, 10, 31);
        // Tomorrow at 10:31 is 1 d and 1 min after the start.
        assertEquals("1 d  1 min", t.textView36.getText().toString());
        at(t, 0, 10, 30);
        t.onClickOK(null);
        // A next start equal to the start is refused with n168 followed by the start, and the
        // screen stays open.
        assertEquals(string(R.string.n168) + " " + date + "   10:30", toast());
        assertFalse(t.isFinishing());
        at(t, 1, 10, 31);
        t.onClickOK(null);
        back(t, main);
        today.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow's date is built in the same unpadded form the row is expected to show.
        date = today.get(Calendar.DAY_OF_MONTH) + "." + (today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.YEAR);
        // The row has six lines; a split limit of 5 leaves the next start and interval lines
        // joined in element 4.
        assertEquals("Next start: " + date + "  10:31\nInterval: 1 d  1 min", main.rows.get(0).split("\n", 5)[4]);
        assertEquals(date + " 10:31", DatabaseUtils.stringForQuery(db, "SELECT date_next_start || ' ' || time_next_start FROM date_time", null));
    }

    /** Two entries: the first is deleted alone, then the rest with "delete all". */
    void history(Activity screen, ListView list, String table) {
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // time3 shows as the duration, and kall, ksend and nksend show as the three counts.
        assertEquals("Start: 1.1.2026  9:00\nEnd: 1.1.2026  9:05\nDuration: 0:05", ((TextView) row.findViewById(R.id.textView51)).getText().toString());
        assertEquals("All: 10\nSent: 8\nNot sent: 2", ((TextView) row.findViewById(R.id.textView52)).getText().toString());
        tap(list, 0);
        // Item 0 of the row menu deletes that one entry from both the list and the table.
        item(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, table));
        // history1 and history2 share no type here, so each handler is reached through its own
        // cast.
        if (screen instanceof history1) ((history1) screen).onClickDeleteAll(null);
        else ((history2) screen).onClickDeleteAll(null);
        yes();
        // The pause lets delete all finish before the list and the table are counted.
        wait(1);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, table));
    }

    @Test
    public void eachHistoryShowsItsEntriesAndDeletesOneOrAll() {
        for (String table : new String[] {"history1", "history2"}) {
            // two entries that start at the same time on other days
            for (String day : new String[] {"1.1.2026", "2.1.2026"}) {
                // Both rows have the same times and counts and differ only in their dates.
                row(table, "name", "Sale", "data1", day, "data2", day, "time1", "9:00", "time2", "9:05",
                        "time3", "0:05", "kall", "10", "ksend", "8", "nksend", "2");
            }
        }
        main.onClickHistory1(null);
        history1 h1 = next(main, history1.class);
        history(h1, h1.listView12, "history1");
        main.onClickHistory2(null);
        history2 h2 = next(main, history2.class);
        history(h2, h2.listView13, "history2");
        // a newer database version drops and makes both history tables again
        new base(main).onUpgrade(db, 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "history2"));
    }

    settings openSettings() {
        main.onClickSettings(null);
        return next(main, settings.class);
    }

    @Test
    public void settingsAreStoredAndReadAgain() {
        settings s = openSettings();
        // Spinner positions 5 and 1 become tsms and empty_excel.
        s.spinner2.setSelection(5);
        s.spinner3.setSelection(1);
        idle();
        // performClick toggles each box, so checkBox ends unchecked and checkBox1 checked, as the
        // later asserts show.
        s.checkBox.performClick();
        s.checkBox1.performClick();
        s.editText9.setText("me@mail.example.org");
        s.editText10.setText("secret");
        s.onClickExit(null);
        // onStop is called directly, and the statics checked next already hold the new values.
        s.onStop();
        assertEquals(5, MainActivity.tsms);
        assertEquals(1, MainActivity.empty_excel);
        // The host is smtp. plus the domain of the address, and the user is the part before @.
        assertEquals("smtp.mail.example.org me secret", MainActivity.mailhost + " " + MainActivity.user + " " + MainActivity.password);
        restart();
        s = openSettings();
        idle();
        assertEquals(5, s.spinner2.getSelectedItemPosition());
        assertEquals(1, s.spinner3.getSelectedItemPosition());
        assertFalse(s.checkBox.isChecked());
        assertTrue(s.checkBox1.isChecked());
        assertEquals("me@mail.example.org", s.editText9.getText().toString());
        s.editText9.setText("no address");
        s.onStop();
        // An address without @ makes onStop store empty strings for both HMAIL and LMAIL.
        assertEquals("", MainActivity.mSettings.getString("HMAIL", "?") + MainActivity.mSettings.getString("LMAIL", "?"));
    }

    @Test
    public void theMaxSmsSizeIsKeptFrom1To70() {
        settings s = openSettings();
        s.onClicksetmsize(null);
        // Robolectric's activity reports no focus by itself; on a phone editText8 holds it here.
        shadowOf(s).setCurrentFocus(s.editText8);
        assertEquals(View.VISIBLE, s.panel2.getVisibility());
        // 0 and 71 fall outside 1 to 70, and the 11-digit value is too large for an int; all three
        // give n97 and no failure.
        for (String size : new String[] {"0", "71", "99999999999"}) {
            s.editText8.setText(size);
            s.onClickOK(null);
            assertEquals(string(R.string.n97), toast());
        }
        s.editText8.setText("");
        s.onClickOK(null);
        // An empty field gives n96 and keeps panel2 open.
        assertEquals(string(R.string.n96), toast());
        assertEquals(View.VISIBLE, s.panel2.getVisibility());
        s.editText8.setText("70");
        s.onClickOK(null);
        assertEquals(View.GONE, s.panel2.getVisibility());
        // 70 is accepted: it shows in textView20, goes into the static and is saved under MAXSIZE.
        assertEquals("70 70 70", s.textView20.getText() + " " + MainActivity.maxsizesms + " " + MainActivity.mSettings.getInt("MAXSIZE", 0));
    }
}
