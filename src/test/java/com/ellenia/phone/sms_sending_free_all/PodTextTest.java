/*
 * Robolectric tests for pod_text, where the substitutions for a spreadsheet attached to a mailing
 * are set, and for set_excel, where a column and row of that sheet are picked. pick drives
 * set_excel through two saves: the first, with the row spinner at 0, must be refused with n64, and
 * the second saves the real row and returns to pod_text. Results are checked in three places: the
 * pods string kept in addredmess for the file, the file row's summary, and the pictures placed in
 * pod_text's text. pictures lists those as position and drawable resource name.
 */
package com.ellenia.phone.sms_sending_free_all;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PodTextTest extends AppTest {
    File sheet() throws Exception {
        // A header row and two data rows, so set_excel has columns and rows to offer beyond
        // position 0.
        return xls("p.xls", new String[][] {{"Phone", "Name", "Sum"}, {"555", "Ann", "10"}, {"556", "Ben", "20"}});
    }

    /** pod_text for the first file of a, as its "substitutions" item opens it. */
    pod_text open(addredmess a) {
        tap(a.listView5, 0);
        item(1);
        return next(a, pod_text.class);
    }

    /** Picks column and row (spinner positions, 1-based) in set_excel and saves. */
    void pick(pod_text p, int column, int row) {
        set_excel s = next(p, set_excel.class);
        s.spinner4.setSelection(column);
        // Row 0 is tried first so that the refusal with n64 is checked on every pick.
        s.spinner5.setSelection(0);
        shadowOf(s).clickMenuItem(R.id.save);
        assertEquals(string(R.string.n64), toast());
        s.spinner5.setSelection(row);
        shadowOf(s).clickMenuItem(R.id.save);
        back(s, p);
    }

    /** "position:picture" for each picture in the text. */
    List<String> pictures(TextView view) {
        Spanned text = (Spanned) view.getText();
        List<String> found = new ArrayList<String>();
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            // The shadow tells which resource a drawable was made from, and its entry name
            // identifies the picture.
            found.add(text.getSpanStart(span) + ":" + main.getResources().getResourceEntryName(
                    shadowOf(span.getDrawable()).getCreatedFromResId()));
        }
        return found;
    }

    @Test
    public void addressAndTwoSubstitutionsAreSetAndSaved() throws Exception {
        template("Price", "Hi :-) you");
        addredmess a = compose();
        choose(a, 0);
        addFile(a, sheet());
        pod_text p = open(a);
        p.onClickAddress(null);
        // The address is taken from column 1, row 2.
        pick(p, 1, 2);
        // set_excel rebuilt on rotation has its sheet again
        set_excel.vhod = true;
        // After recreate, cellValues is filled again without going back through pod_text.
        assertEquals("Phone", Robolectric.buildActivity(set_excel.class).setup().recreate().get().cellValues[2][2]);
        // Placing the caret at 3 and then at 0 adds two substitution marks at those places in
        // textView41.
        Selection.setSelection((Spannable) p.textView41.getText(), 3);
        p.onClickAddPod(null);
        Selection.setSelection((Spannable) p.textView41.getText(), 0);
        p.onClickAddPod(null);
        tap(p.listView9, 0);
        item(0);
        // Item 0 on the first listed substitution opens set_excel, and column 3, row 2 are picked
        // for it.
        pick(p, 3, 2);
        tap(p.listView9, 0);
        item(1);
        tap(p.listView9, 1);
        item(2);
        shadowOf(p).clickMenuItem(R.id.save);
        back(p, a);
        // Every choice for the file at index 0 ends up in one string, and
        // aStoredEntryOpensWithItsMarksInPlace reopens this same string.
        assertEquals("a,0,1|1,0,4,2,1|0,1,0,-1,-1", a.pod.get(0));
        View row = a.listView5.getAdapter().getView(0, null, a.listView5);
        // null_pod shows the address line and pods shows one line per substitution, with the
        // second line indented.
        assertEquals("0 " + string(R.string.n67), ((TextView) row.findViewById(R.id.null_pod)).getText().toString());
        assertEquals("0 2 " + string(R.string.n69) + "\n    1 " + string(R.string.n70),
                ((TextView) row.findViewById(R.id.pods)).getText().toString());
    }

    @Test
    public void aSheetThatCannotBeReadOpensEmptyWithWordOfIt() throws Exception {
        template("Price", "Hi");
        addredmess a = compose();
        choose(a, 0);
        addFile(a, file("bad.xls", "not a sheet"));
        pod_text p = open(a);
        p.onClickAddress(null);
        set_excel s = next(p, set_excel.class);
        // A file that is not a sheet gives the n118 toast, and set_excel still opens.
        assertEquals(string(R.string.n118), toast());
        // The table still gets its two rows even though no sheet could be read.
        assertEquals(2, s.tableLayout.getChildCount());
    }

    @Test
    public void aStoredEntryOpensWithItsMarksInPlace() throws Exception {
        template("Price", "Hi :-) you");
        // pods holds the string the first test saved, so opening the entry must restore the marks
        // that test set.
        row("linear", "id", "0", "name_message", "Price", "name_contacts", "none", "files", sheet().getPath(),
                "pods", "a,0,1|1,0,4,2,1|0,1,0,-1,-1", "time_ras", "none", "time_per", "none", "kol_contacts", "0");
        restart();
        addredmess a = edit(0);
        pod_text p = open(a);
        // The three pictures sit at positions 0, 4 and 5 of the text.
        assertEquals("[0:p2p, 4:p1l, 5:s1]", pictures(p.textView41).toString());
        assertEquals("0 " + string(R.string.n67) + ": Column 1, Row 2", p.textView40.getText().toString());
        assertEquals("[0:p1l]", pictures((TextView) p.listView9.getAdapter().getView(0, null, p.listView9)).toString());
        tap(p.listView9, 0);
        item(3);
        // After item 3 on the first substitution, the mark at 4 is gone, s1 moves from 5 to 4 and
        // the mark at 0 shows another picture.
        assertEquals("[0:p1p, 4:s1]", pictures(p.textView41).toString());
        shadowOf(p).clickMenuItem(R.id.exit);
        // exit keeps the stored string unchanged despite the edit.
        assertEquals("a,0,1|1,0,4,2,1|0,1,0,-1,-1", a.pod.get(0));
    }
}
