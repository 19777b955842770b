/*
 * These Robolectric tests cover the file screens a mailing reaches: the browser meneger_files, the
 * text viewer and editor txt, and the card viewer vcf. Each test writes real files, drives the
 * screens by calling their click handlers and menu items directly, and then checks list contents,
 * text selections, toasts and the WAY and WAY1 paths kept in MainActivity.mSettings. The view
 * helper repeats the compose, add-file, tap and menu steps, so every viewer test reaches its
 * screen the same way addredmess opens it.
 */
package com.ellenia.phone.sms_sending_free_all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class FilesTest extends AppTest {
    /** The screen that the "view" item of a new mailing's only file row opens. */
    <T extends Activity> T view(File file, Class<T> cls) {
        addredmess a = compose();
        addFile(a, file);
        // Row 0 is the only file this new mailing holds, so item(0) of its menu opens the screen
        // that next then expects to be of class cls.
        tap(a.listView5, 0);
        item(0);
        T screen = next(a, cls);
        // The callers read the loaded text or card list right after this returns, so the pause
        // comes before the return.
        wait(1);
        return screen;
    }

    @Test
    public void menegerFilesListsFoldersFirstFiltersByModeAndKeepsEachModesFolder() throws Exception {
        // z.txt creates the browse folder, and the lines below add folders b and A plus three
        // files of other types, so the listing has both kinds and mixed case to sort.
        File root = file("browse/z.txt", "z").getParentFile();
        new File(root, "b").mkdir();
        new File(root, "A").mkdir();
        for (String name : new String[] {"c.xls", "d.vcf", "e.doc"}) file("browse/" + name, "x");
        // Both modes start at the same folder, so the end of the test can show that each mode
        // keeps its own path.
        MainActivity.mSettings.edit().putString("WAY", root + "/").putString("WAY1", root + "/").apply();
        addredmess a = compose();
        a.onClickAdd1(null);
        meneger_files m = next(a, meneger_files.class);
        // Folders come first with a trailing slash, and A sorts before b, so the order ignores
        // case; e.doc is left out of this mode while .xls, .vcf and .txt files stay.
        assertEquals(Arrays.asList("A/", "b/", "c.xls", "d.vcf", "z.txt"), m.names);
        tap(m.listView6, 0);
        // Entering a folder stores the new path under WAY at once.
        assertEquals(root + "/A/", MainActivity.mSettings.getString("WAY", ""));
        m.onClickBack(null);
        // onClickBack climbs one level, and textView9 shows the path with its trailing slash.
        assertEquals(root + "/", m.textView9.getText().toString());
        // Position 2 is c.xls, after the two folders; item(1) of its long-press menu deletes the
        // file once yes() confirms the dialog.
        m.listView6.getOnItemLongClickListener().onItemLongClick(m.listView6, null, 2, 2);
        item(1);
        yes();
        assertFalse(new File(root, "c.xls").exists());
        assertEquals(string(R.string.n32), toast());
        // The list is rebuilt without the deleted file, and the folders still come first.
        assertEquals(Arrays.asList("A/", "b/", "d.vcf", "z.txt"), m.names);
        main.onClickMess(null);
        mess ms = next(main, mess.class);
        ms.onClickLoad(null);
        meneger_files m2 = next(ms, meneger_files.class);
        // Opened from mess, the browser shows the same folder but keeps only folders and .txt
        // files.
        assertEquals(Arrays.asList("A/", "b/", "z.txt"), m2.names);
        m2.onClickM1(null);
        // onClickM1 moves this mode to "/" and stores that in WAY1 alone, while WAY keeps the root
        // that the other mode left.
        assertEquals("/ " + root + "/", MainActivity.mSettings.getString("WAY1", "") + " " + MainActivity.mSettings.getString("WAY", ""));
    }

    @Test
    public void txtIsViewedSearchedWithWrappingAndSaved() throws Exception {
        // "two" starts at 4 and "TWO" at 14, so a search that ignores case finds two matches.
        File notes = file("notes.txt", "One two\nthree TWO\nfour");
        txt t = view(notes, txt.class);
        assertEquals("notes.txt", t.textView10.getText().toString());
        assertEquals("One two\nthree TWO\nfour", t.editText3.getText().toString());
        shadowOf(t).clickMenuItem(R.id.find);
        assertEquals(View.VISIBLE, t.panel1.getVisibility());
        t.editText4.setText("two");
        String found = "";
        // Three presses give 4-7, then 14-17, then 4-7 again: each find moves past the last match
        // and wraps to the first once no match is left.
        for (int i = 0; i < 3; i++) {
            t.onClickFind(null);
            found += t.editText3.getSelectionStart() + "-" + t.editText3.getSelectionEnd() + " ";
        }
        assertEquals("4-7 14-17 4-7 ", found);
        // a text cut short after a match is searched again from its start
        t.editText3.setText("Two");
        t.onClickFind(null);
        assertEquals("0-3", t.editText3.getSelectionStart() + "-" + t.editText3.getSelectionEnd());
        t.editText4.setSelection(3);
        // A key typed while the search panel is open still reaches editText4 and goes in at the
        // caret after "two".
        t.editText4.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
        assertEquals("twos", t.editText4.getText().toString());
        t.editText4.setText("xyz");
        t.onClickFind(null);
        // A term with no match gives the n45 toast.
        assertEquals(string(R.string.n45), toast());
        t.editText3.setText("new text");
        // The save menu item writes editText3 back over the same file.
        shadowOf(t).clickMenuItem(R.id.save);
        wait(1);
        assertEquals("new text", new String(Files.readAllBytes(notes.toPath())));
        assertEquals(string(R.string.n37), toast());
    }

    @Test
    public void vcfShowsEveryNumberAndEmailOfACardAndIsSearched() throws Exception {
        vcf v = view(file("c.vcf", VCARDS), vcf.class);
        // VCARDS holds two cards, and each card gets one row.
        assertEquals(2, v.listView7.getAdapter().getCount());
        View ann = v.listView7.getAdapter().getView(0, null, v.listView7), ben = v.listView7.getAdapter().getView(1, null, v.listView7);
        // Ann's numbers are joined with a newline in textView53, and so are her addresses in
        // textView9, so the row shows every value a card has.
        assertEquals("Ann 555\n556 ann@x.org\na2@x.org", ((TextView) ann.findViewById(R.id.textView51)).getText() + " "
                + ((TextView) ann.findViewById(R.id.textView53)).getText() + " " + ((TextView) ann.findViewById(R.id.textView9)).getText());
        // Ben's row shows n42 in the field that holds Ann's addresses.
        assertEquals(string(R.string.n42), ((TextView) ben.findViewById(R.id.textView9)).getText().toString());
        shadowOf(v).clickMenuItem(R.id.find);
        // The search ignores case, so "A2@" matches Ann's second address.
        v.editText5.setText("A2@");
        v.onClickFind(null);
        assertEquals(1, v.pos);
        v.onClickClear(null);
        v.editText5.setText("zzz");
        v.onClickFind(null);
        // A term that matches no card gives the same n45 toast as the txt search.
        assertEquals(string(R.string.n45), toast());
        v.editText5.setSelection(3);
        v.editText5.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
        assertEquals("zzzs", v.editText5.getText().toString());
        // a card without a name, and a file that is gone
        v = view(file("n.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nTEL:558\r\nEND:VCARD\r\n"), vcf.class);
        TextView name = v.listView7.getAdapter().getView(0, null, v.listView7).findViewById(R.id.textView51);
        // A card with only a TEL line gets n42 in place of its name.
        assertEquals(string(R.string.n42), name.getText().toString());
        // Started with a wayfile extra naming a missing file, vcf shows the n118 toast and does
        // not stop the run.
        Robolectric.buildActivity(vcf.class, new Intent().putExtra("wayfile", "/gone.vcf")).setup();
        wait(1);
        assertEquals(string(R.string.n118), toast());
    }
}
