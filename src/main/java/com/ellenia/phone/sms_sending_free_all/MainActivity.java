package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start screen: the stored mailings, linear (table linear) or by date and time (table
 * date_time), and the buttons that open the other screens. The statics hold the settings and both
 * mailing lists; addredmess, addtime, settings and meneger_files read and change them.
 */
public class MainActivity extends Activity {

	/**
	 * vub: 1 when addredmess composes a new mailing, 2 when it edits one. line: which list is in
	 * view, 1 linear or 2 by date and time.
	 */
	public static int vub, line, tsms, maxsizesms, empty_excel;
	public static String my_email, password, mailhost, user;
	public static SharedPreferences mSettings;
	public static SharedPreferences.Editor editor;

	/**
	 * Parallel lists, one index per row of linear: id, template name, number of contacts and of
	 * files, the estimate text ("none" when not estimated) and the number of messages.
	 */
	public static ArrayList<Integer> id1, kcontacts, kfiles, kolm1;
	public static ArrayList<String> message, tsend;
	/**
	 * The same for date_time, with its start (data2, time2), next start (data3, time3) and interval.
	 */
	public static ArrayList<Integer> id2, kcontacts2, kfiles2, kolm2, znak;
	public static ArrayList<String> message2, tsend2, data2, time2, data3, time3, timep;

	base dbHelper;
	SQLiteDatabase database;
	ListView listView1;
	RadioButton radioButton3, radioButton4;
	ArrayList<String> rows;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The values that settings stores, so that they hold after a restart.
		mSettings = getSharedPreferences("settings", MODE_PRIVATE);
		tsms = mSettings.getInt("TSMS", 0);
		maxsizesms = mSettings.getInt("MAXSIZE", 0);
		empty_excel = mSettings.getInt("EMPTY_EXCEL", 0);
		my_email = mSettings.getString("MYMAIL", "");
		password = mSettings.getString("PMAIL", "");
		mailhost = mSettings.getString("HMAIL", "");
		user = mSettings.getString("LMAIL", "");
		dbHelper = new base(this);
		database = dbHelper.getWritableDatabase();
		radioButton3 = findViewById(R.id.radioButton3);
		radioButton4 = findViewById(R.id.radioButton4);
		listView1 = findViewById(R.id.listView1);
		rows = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView1.setAdapter(adapter);
		line = 1;
		load();
		show();
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemClicked, final int position, long id) {
				// A mailing by date and time that has a start can also get its next start.
				if (line == 2 && !data2.get(position).equalsIgnoreCase("none")) {
					new AlertDialog.Builder(MainActivity.this).setTitle(R.string.n30).setIcon(R.drawable.message1)
					.setItems(R.array.fvub3, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) edit(position);
							else {
								addtime.name = message2.get(position);
								addtime.data = data2.get(position);
								addtime.time = time2.get(position);
								addtime.id = id2.get(position);
								startActivityForResult(new Intent(MainActivity.this, addtime.class), 0);
							}
						}
					}).show();
				} else edit(position);
			}
		});
	}

	/**
	 * Opens the mailing at position of the list in view in addredmess for editing.
	 */
	public void edit(int position) {
		vub = 2;
		addredmess.npotred = line;
		addredmess.idred = line == 2 ? id2.get(position) : id1.get(position);
		startActivityForResult(new Intent(this, addredmess.class), 0);
	}

	/**
	 * Fills the statics from every row of linear and of date_time.
	 */
	public void load() {
		id1 = new ArrayList<Integer>(); kcontacts = new ArrayList<Integer>(); kfiles = new ArrayList<Integer>();
		kolm1 = new ArrayList<Integer>(); message = new ArrayList<String>(); tsend = new ArrayList<String>();
		id2 = new ArrayList<Integer>(); kcontacts2 = new ArrayList<Integer>(); kfiles2 = new ArrayList<Integer>();
		kolm2 = new ArrayList<Integer>(); znak = new ArrayList<Integer>(); message2 = new ArrayList<String>();
		tsend2 = new ArrayList<String>(); data2 = new ArrayList<String>(); time2 = new ArrayList<String>();
		data3 = new ArrayList<String>(); time3 = new ArrayList<String>(); timep = new ArrayList<String>();
		String[] columns = {"id", "name_message", "name_contacts", "files", "time_ras", "kol_contacts",
				"date_start", "time_start", "date_next_start", "time_next_start", "interval"};
		Cursor c = database.query("linear", Arrays.copyOf(columns, 6), null, null, null, null, null);
		while (c.moveToNext()) {
			id1.add(c.getInt(0));
			message.add(c.getString(1));
			kcontacts.add(count(c.getString(2)));
			kfiles.add(count(c.getString(3)));
			tsend.add(time(c.getString(4)));
			kolm1.add(c.getInt(5));
		}
		c.close();
		c = database.query("date_time", columns, null, null, null, null, null);
		while (c.moveToNext()) {
			id2.add(c.getInt(0));
			message2.add(c.getString(1));
			kcontacts2.add(count(c.getString(2)));
			kfiles2.add(count(c.getString(3)));
			tsend2.add(time(c.getString(4)));
			kolm2.add(c.getInt(5));
			data2.add(c.getString(6));
			time2.add(c.getString(7));
			data3.add(c.getString(8));
			time3.add(c.getString(9));
			timep.add(c.getString(10));
			znak.add(0);
		}
		c.close();
	}

	/**
	 * The number of newline-joined entries, 0 for "none".
	 */
	int count(String text) {
		return text.equalsIgnoreCase("none") ? 0 : text.split("\n", -1).length;
	}

	/**
	 * The estimate text that addredmess.save puts in tsend, from time_ras "day|hour|min|sec".
	 */
	String time(String time_ras) {
		if (time_ras.equalsIgnoreCase("none")) return "none";
		String[] parts = time_ras.split("\\|");
		int[] units = {R.string.n79, R.string.n80, R.string.n81, R.string.n99};
		String text = "";
		for (int i = 0; i < 4; i++) {
			if (Integer.valueOf(parts[i]) > 0) {
				if (text.length() > 0) text = text + ":";
				text = text + parts[i] + " " + getString(units[i]);
			}
		}
		return text;
	}

	/**
	 * Shows the list that line names, one row per mailing.
	 */
	public void show() {
		boolean dates = line == 2;
		ArrayList<String> names = dates ? message2 : message, times = dates ? tsend2 : tsend;
		ArrayList<Integer> contacts = dates ? kcontacts2 : kcontacts, files = dates ? kfiles2 : kfiles, count = dates ? kolm2 : kolm1;
		rows.clear();
		for (int i = 0; i < names.size(); i++) {
			String row = names.get(i) + "\n" + getString(R.string.tab2) + ": " + contacts.get(i) + ", "
					+ getString(R.string.tab3) + ": " + files.get(i) + ", " + getString(R.string.l_messages) + " " + count.get(i)
					+ "\n" + getString(R.string.l_estimate) + " " + shown(times.get(i), "");
			if (dates) {
				row = row + "\n" + getString(R.string.n148) + " " + shown(data2.get(i), "  " + time2.get(i))
						+ "\n" + getString(R.string.l_next) + " " + shown(data3.get(i), "  " + time3.get(i))
						+ "\n" + getString(R.string.l_interval) + " " + shown(timep.get(i), "");
			}
			rows.add(row);
		}
		radioButton3.setChecked(!dates);
		radioButton4.setChecked(dates);
		adapter.notifyDataSetChanged();
	}

	/**
	 * value and what follows it, or the text for "none".
	 */
	String shown(String value, String more) {
		return value.equalsIgnoreCase("none") ? getString(R.string.n42) : value + more;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new mailing and a next start are already in the lists. An edited one is read again, also
		// when it was left unsaved: addredmess stores a cleared estimate and dropped substitutions at once.
		if (vub == 2) load();
		show();
	}

	public void onClickNew(View v) {
		vub = 1;
		startActivityForResult(new Intent(this, addredmess.class), 0);
	}

	public void onClickMess(View v) {
		startActivity(new Intent(this, mess.class));
	}

	public void onClickHistory1(View v) {
		startActivity(new Intent(this, history1.class));
	}

	public void onClickHistory2(View v) {
		startActivity(new Intent(this, history2.class));
	}

	public void onClickSettings(View v) {
		startActivity(new Intent(this, settings.class));
	}

	public void onClickLinear(View v) {
		line = 1;
		show();
	}

	public void onClickDateTime(View v) {
		line = 2;
		show();
	}
}
