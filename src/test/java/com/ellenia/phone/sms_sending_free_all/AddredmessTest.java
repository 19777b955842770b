package com.ellenia.phone.sms_sending_free_all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

public class AddredmessTest extends AppTest {
    /** Opens the first stored mailing of the list in view, as MainActivity does. */
    addredmess reopen() {
        restart();
        return edit(0);
    }

    @Test
    public void theEstimateCountsContactsAndEachKindOfFile() throws Exception {
        template("T", "Hi");
        contact(1, "Anna", "phones", "111", "112");
        contact(1, "Anna", "emails", "anna@x.org");
        contact(2, "Bob", "phones", "211");
        File txt = file("l.txt", "222\nbob@x.org\n\n333\n"), vcf = file("c.vcf", VCARDS);
        File xls = xls("s.xls", new String[][] {{"Phone", "Name"}, {"555", "Ann"}, {"", "Nobody"}, {"556", "Ben"}});
        row("linear", "id", "0", "name_message", "T", "name_contacts", "1\n2", "files", txt + "\n" + vcf + "\n" + xls,
                "pods", "none\nnone\na,0,1", "time_ras", "none", "time_per", "none", "kol_contacts", "0");
        addredmess a = reopen();
        MainActivity.tsms = 2;
        shadowOf(a).clickMenuItem(R.id.time);
        wait(1);
        // contacts 4 messages, 9 s; .txt 3 lines, 7 s; .vcf 5, 12 s; .xls column 1 from row 2, 2 cells, 5 s
        assertEquals("0 33 s, 14", a.textView21.getText().toString());
        assertEquals(string(R.string.n110), toast());
        // an estimate cancelled at once leaves the estimate that save stores whole
        shadowOf(a).clickMenuItem(R.id.time);
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        wait(1);
        save(a, 0);
        assertEquals("0|0|0|33 14", DatabaseUtils.stringForQuery(db, "SELECT time_ras || ' ' || kol_contacts FROM linear", null));
    }

    @Test
    public void aTemplateIsChosenInSelectMess() {
        addredmess a = compose();
        a.onClickChooseM(null);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(string(R.string.n54), toast());
        template("beta", "b");
        template("Gamma", "Hi :-)");
        template("Alpha", "a");
        choose(a, 2);
        assertEquals("Gamma", a.textView13.getText().toString());
        Spanned text = (Spanned) a.editText6.getText();
        assertEquals(3, text.getSpanStart(text.getSpans(0, text.length(), ImageSpan.class)[0]));
        a.onClickChooseM(null);
        select_mess s = next(a, select_mess.class);
        assertEquals(Arrays.asList("Alpha", "beta", "Gamma"), s.name_t);
        int[] marks = new int[3];
        for (int i = 0; i < 3; i++) {
            marks[i] = shadowOf(((android.widget.ImageView) s.listView8.getAdapter().getView(i, null, s.listView8)
                    .findViewById(R.id.imageView5)).getDrawable()).getCreatedFromResId();
        }
        assertEquals(Arrays.toString(new int[] {R.drawable.empty, R.drawable.empty, R.drawable.gal}), Arrays.toString(marks));
    }

    @Test
    public void phoneBookContactsAreSeenDeletedSavedAndReopened() {
        template("T", "Hi");
        contact(1, "Anna", "phones", "111", "112");
        contact(1, "Anna", "emails", "anna@x.org", "a2@x.org");
        contact(2, "Bob", "phones", "211");
        contact(3, "Cid", "phones", "311");
        addredmess a = compose();
        choose(a, 0);
        addContacts(a, 0, 2, 3);
        assertEquals("Anna\n2 - numbers 2 - e-mails", a.contacts.get(0));
        a.checkBox3.setChecked(true);
        a.onSelect(null);
        a.onClickContacts(null);
        see_contacts s = next(a, see_contacts.class);
        assertEquals(3, s.listView3.getAdapter().getCount());
        android.view.View first = s.listView3.getAdapter().getView(0, null, s.listView3), bob = s.listView3.getAdapter().getView(1, null, s.listView3);
        assertEquals("111\n112 anna@x.org\na2@x.org", ((TextView) first.findViewById(R.id.textView53)).getText() + " "
                + ((TextView) first.findViewById(R.id.textView9)).getText());
        assertEquals(string(R.string.n42), ((TextView) bob.findViewById(R.id.textView9)).getText().toString());
        // the contacts stay while the screen is hidden or rebuilt, and go when it is closed
        ActivityController<see_contacts> shown = Robolectric.buildActivity(see_contacts.class).setup().recreate();
        assertEquals(3, shown.get().listView3.getAdapter().getCount());
        shown.get().onClickExit(null);
        shown.pause().stop().destroy();
        assertTrue(addredmess.name_contacts2.isEmpty());
        a.checkBox3.setChecked(false);
        a.onSelect(null);
        a.listView4.setItemChecked(1, true);
        a.onClickDel(null);
        yes();
        wait(2);
        assertEquals(Arrays.asList("Anna", "Cid"), a.name_contacts);
        save(a, 0);
        addredmess e = reopen();
        assertEquals(a.id_contacts, e.id_contacts);
        assertEquals(a.contacts, e.contacts);
        assertEquals(a.phones + " " + a.emails, e.phones + " " + e.emails);
    }

    @Test
    public void filesAreAddedOnceAndRemoved() throws Exception {
        template("T", "Hi");
        File txt = file("l.txt", "1\n"), xls = xls("s.xls", new String[][] {{"1"}}), vcf = file("c.vcf", VCARDS);
        addredmess a = compose();
        shadowOf(a).clickMenuItem(R.id.save);
        assertEquals(string(R.string.n72), toast());
        choose(a, 0);
        shadowOf(a).clickMenuItem(R.id.save);
        assertEquals(string(R.string.n73), toast());
        addFile(a, txt);
        addFile(a, xls);
        addFile(a, vcf);
        addFile(a, txt);
        assertEquals(string(R.string.n48), toast());
        assertEquals(Arrays.asList(txt.getPath(), xls.getPath(), vcf.getPath()), a.way_files);
        tap(a.listView5, 1);
        item(2);
        tap(a.listView5, 0);
        item(1);
        assertEquals(Arrays.asList(vcf.getPath()), a.way_files);
        assertEquals(1, a.pod.size());
        a.onClickDel1(null);
        yes();
        assertTrue(a.way_files.isEmpty() && a.pod.isEmpty());
    }

    @Test
    public void dlinaMessageCountsEachEmoticonAsOneCharacter() {
        template("T", "a:-)b=-\u0414\u0440c:O x\u0414\u0440:-)");
        addredmess a = compose();
        choose(a, 0);
        // "Др:-)" is one emoticon, not "Д", "р" and ":-)"
        assertEquals(9, a.dlina_message());
    }

    @Test
    public void reopeningDropsSubstitutionsBeyondTheMessageAndStoresTheEntry() throws Exception {
        template("Hello", "Hello");
        File xls = xls("s.xls", new String[][] {{"1"}});
        row("linear", "id", "0", "name_message", "Hello", "name_contacts", "none", "files", xls + "\n/l.txt",
                "pods", "a,0,1|0,0,2,1,1|1,0,9,2,2|0,1,6,3,3\nnone", "time_ras", "none", "time_per", "none", "kol_contacts", "0");
        addredmess a = reopen();
        assertEquals(Arrays.asList("a,0,1|0,0,2,1,1|0,1,6,3,3", "none"), a.pod);
        assertEquals(string(R.string.n126) + " 1 " + string(R.string.n127), toast());
        assertEquals("a,0,1|0,0,2,1,1|0,1,6,3,3\nnone", DatabaseUtils.stringForQuery(db, "SELECT pods FROM linear", null));
        assertFalse(a.null_pod(1));
    }
}
