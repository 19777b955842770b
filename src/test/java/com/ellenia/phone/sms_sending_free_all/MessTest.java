/*
 * Robolectric tests for the template screen mess. They cover saving a template, showing it in
 * show_mess, loading its text from a .txt file and refusing an empty or repeated theme. open and
 * save wrap the steps each test repeats, from the main screen to filling both fields. The first
 * test then chooses the saved template in addredmess, which shows that it is stored where a
 * mailing can pick it up.
 */
package com.ellenia.phone.sms_sending_free_all;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

public class MessTest extends AppTest {
    mess open() {
        main.onClickMess(null);
        return next(main, mess.class);
    }

    void save(mess m, String tema, String text) {
        m.editText1.setText(tema);
        m.editText2.setText(text);
        m.onClickSave(null);
    }

    @Test
    public void aSavedTemplateIsShownWithItsEmoticonsAndChosenInAddredmess() {
        mess m = open();
        // The :-) in the text comes back as exactly one ImageSpan in show_mess.
        save(m, "Greeting", "Hi :-)");
        assertEquals(string(R.string.n65), toast());
        m.onClickShow(null);
        show_mess s = next(m, show_mess.class);
        View row = s.listView2.getAdapter().getView(0, null, s.listView2);
        assertEquals("Greeting", ((TextView) row.findViewById(R.id.name_mess)).getText().toString());
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.text_mess)).getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        addredmess a = compose();
        choose(a, 0);
        assertEquals("Greeting", addredmess.nmessage);
    }

    @Test
    public void theTextIsLoadedFromATxtFile() throws Exception {
        File file = file("m.txt", "Line one\n\nline three\n");
        // WAY1 points the browser that mess opens at the folder of m.txt.
        MainActivity.mSettings.edit().putString("WAY1", file.getParent() + "/").apply();
        mess m = open();
        m.onClickLoad(null);
        meneger_files f = next(m, meneger_files.class);
        // ways holds full paths in list order, so indexOf gives the row to tap.
        tap(f.listView6, f.ways.indexOf(file.getPath()));
        back(f, m);
        // The trailing newline is dropped, while the empty line inside the text is kept.
        assertEquals("Line one\n\nline three", m.editText2.getText().toString());
    }

    @Test
    public void anEmptyOrRepeatedThemeIsRefused() {
        mess m = open();
        save(m, "Greeting", "Hi");
        save(m, "", "Hi");
        assertEquals(string(R.string.e_empty), toast());
        save(m, "Other", "");
        assertEquals(string(R.string.e_empty), toast());
        // A theme that differs only in case counts as existing.
        save(m, "GREETING", "Hello");
        assertEquals(string(R.string.e_exists), toast());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "messages"));
        // A freshly opened mess also lists just one template name.
        assertEquals(1, open().name_t.size());
    }
}
