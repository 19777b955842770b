/*
 * Lists messages from mess.name_t and mess.mess_t, one row per index, with each row showing a
 * fixed icon, the name and the message text. Before a message is shown, settextsmiles looks for
 * known emoticon patterns in it and, when it finds any, builds a SpannableString in which each
 * pattern is drawn as an inline image. That result passes through the textmess field rather than
 * through the return value, so getView must read textmess right after settextsmiles returns true.
 */
package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class show_mess extends Activity {

	ListView listView2;
	private MyAdapter mAdapter;
	/**
	 * Scratch result of settextsmiles: it is overwritten on each successful call, and an earlier
	 * result is never read again.
	 */
	SpannableString textmess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_mess);
		listView2 = findViewById(R.id.listView2);
		mAdapter = new MyAdapter(this);
		listView2.setAdapter(mAdapter);
	}

	/**
	 * Reads the two message lists directly on every call, so the rows reflect whatever those lists
	 * hold when the list is drawn.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;

		public MyAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count comes from name_t alone, so mess_t needs at least as many entries or
			// getView fails at the last positions.
			return mess.name_t.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the message, so callers get an Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every view in the row is set again below, so no text
			// or icon from an earlier row stays behind.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_mess, null);
			}
			ImageView iconImageView = convertView
					.findViewById(R.id.imageViewIcon);
			iconImageView.setImageResource(R.drawable.message);
			// Заполняем текстовые поля данными

			TextView nameTextView = convertView
					.findViewById(R.id.name_mess);
			nameTextView.setText(mess.name_t.get(position));

			TextView messTextView = convertView
					.findViewById(R.id.text_mess);

			// A false result means no pattern was found, and the plain string is shown instead of
			// the stale textmess.
			if (settextsmiles(mess.mess_t.get(position))) {
				messTextView.setText(textmess);
			} else {
				messTextView.setText(mess.mess_t.get(position));
			}

			return convertView;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_show_mess, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.exit) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns true when at least one emoticon was found, and in that case leaves the decorated
	 * text in textmess.
	 */
	public boolean settextsmiles(String text) {
		boolean rez = false;
		ImageSpan icon = null;
		// Patterns are searched from the last to the first, and each match is overwritten before
		// the next pattern is tried, so later patterns take their characters first: "Др:-)" (11)
		// and "O:-)" (20) before the ":-)" (0) that ends them. Entries from 16 on reuse the icons
		// of earlier entries.
		String[] smiles = { ":-)", ":-(", ";-)", ":-\u041f", "=-\u0414\u0440", ":-*",
				":\u0414\u0440", "\u0411-)", ":-$", ":-!", ":-[", "\u0414\u0440:-)", ":-\\",
				":'(", ":-\u0425", ":-\u0414", ":-P", "=-O", ":O", "B-)", "O:-)",
				":-X", ":-D" };
		// Parallel lists: entry k holds the icon number, the start and the exclusive end of the
		// k-th match, all in the same order.
		ArrayList<Integer> numicon = new ArrayList<Integer>();
		ArrayList<Integer> posicon = new ArrayList<Integer>();
		ArrayList<Integer> posicon2 = new ArrayList<Integer>();

		// Each pattern is searched repeatedly until none is left; after each hit the match is
		// overwritten with an equal-length run of '0', so later indexes stay valid and the loop
		// ends.
		for (int i = smiles.length - 1; i >= 0; i--) {
			int index;
			do {
				// indexOf matches the array entry literally while replaceFirst takes a regex, so
				// every case below must escape its pattern to match the same characters and use
				// exactly as many zeros as the pattern has characters, or the span falls on the
				// wrong text or the loop never ends.
				index = text.indexOf(smiles[i]);
				if (index >= 0) {
					switch (i) {
					case 0:
						numicon.add(0);
						posicon.add(index);
						// Example: "hi :-)" gives index 3, the text becomes "hi 000", and the
						// match is recorded as icon 0 covering 3 to 6.
						text = text.replaceFirst(":-\\)", "000");
						posicon2.add(index + 3);
						break;
					case 1:
						numicon.add(1);
						posicon.add(index);
						text = text.replaceFirst(":-\\(", "000");
						posicon2.add(index + 3);
						break;
					case 2:
						numicon.add(2);
						posicon.add(index);
						text = text.replaceFirst(";-\\)", "000");
						posicon2.add(index + 3);
						break;
					case 3:
						numicon.add(3);
						posicon.add(index);
						text = text.replaceFirst(":-\u041f", "000");
						posicon2.add(index + 3);
						break;
					case 4:
						numicon.add(4);
						posicon.add(index);
						// This pattern has four characters, so four zeros replace it and the end
						// is index + 4.
						text = text.replaceFirst("=-\u0414\u0440", "0000");
						posicon2.add(index + 4);
						break;
					case 5:
						numicon.add(5);
						posicon.add(index);
						text = text.replaceFirst(":-\\*", "000");
						posicon2.add(index + 3);
						break;
					case 6:
						numicon.add(6);
						posicon.add(index);
						text = text.replaceFirst(":\u0414\u0440", "000");
						posicon2.add(index + 3);
						break;
					case 7:
						numicon.add(7);
						posicon.add(index);
						text = text.replaceFirst("\u0411-\\)", "000");
						posicon2.add(index + 3);
						break;
					case 8:
						numicon.add(8);
						posicon.add(index);
						text = text.replaceFirst(":-\\$", "000");
						posicon2.add(index + 3);
						break;
					case 9:
						numicon.add(9);
						posicon.add(index);
						text = text.replaceFirst(":-!", "000");
						posicon2.add(index + 3);
						break;
					case 10:
						numicon.add(10);
						posicon.add(index);
						text = text.replaceFirst(":-\\[", "000");
						posicon2.add(index + 3);
						break;
					case 11:
						numicon.add(11);
						posicon.add(index);
						// This five-character pattern is replaced by five zeros and ends at index
						// + 5.
						text = text.replaceFirst("\u0414\u0440:-\\)", "00000");
						posicon2.add(index + 5);
						break;
					case 12:
						numicon.add(12);
						posicon.add(index);
						text = text.replaceFirst(":-\\\\", "000");
						posicon2.add(index + 3);
						break;
					case 13:
						numicon.add(13);
						posicon.add(index);
						text = text.replaceFirst(":'\\(", "000");
						posicon2.add(index + 3);
						break;
					case 14:
						numicon.add(14);
						posicon.add(index);
						text = text.replaceFirst(":-\u0425", "000");
						posicon2.add(index + 3);
						break;
					case 15:
						numicon.add(15);
						posicon.add(index);
						text = text.replaceFirst(":-\u0414", "000");
						posicon2.add(index + 3);
						break;
					case 16:
						numicon.add(3);
						posicon.add(index);
						text = text.replaceFirst(":-P", "000");
						posicon2.add(index + 3);
						break;
					case 17:
						numicon.add(4);
						posicon.add(index);
						text = text.replaceFirst("=-O", "000");
						posicon2.add(index + 3);
						break;
					case 18:
						numicon.add(6);
						posicon.add(index);
						// The only two-character pattern, so two zeros replace it and the end is
						// index + 2.
						text = text.replaceFirst(":O", "00");
						posicon2.add(index + 2);
						break;
					case 19:
						numicon.add(7);
						posicon.add(index);
						text = text.replaceFirst("B-\\)", "000");
						posicon2.add(index + 3);
						break;
					case 20:
						numicon.add(11);
						posicon.add(index);
						text = text.replaceFirst("O:-\\)", "0000");
						posicon2.add(index + 4);
						break;
					case 21:
						numicon.add(14);
						posicon.add(index);
						text = text.replaceFirst(":-X", "000");
						posicon2.add(index + 3);
						break;
					case 22:
						numicon.add(15);
						posicon.add(index);
						text = text.replaceFirst(":-D", "000");
						posicon2.add(index + 3);
						break;
					}

					// Set on any hit and never cleared, so a single match anywhere makes the
					// method return true.
					rez = true;

				}

			} while (index >= 0);

		}
		if (rez) {
			// The displayed string is the rewritten one, so each zero run stays in the text and is
			// drawn as the image placed over it.
			textmess = new SpannableString(text);
			for (int i = 0; i < numicon.size(); i++) {
				// Icon number n selects drawable s(n+1), so 0 to 15 cover s1 to s16.
				switch (numicon.get(i)) {
				case 0:
					icon = new ImageSpan(this, R.drawable.s1,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 1:
					icon = new ImageSpan(this, R.drawable.s2,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 2:
					icon = new ImageSpan(this, R.drawable.s3,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 3:
					icon = new ImageSpan(this, R.drawable.s4,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 4:
					icon = new ImageSpan(this, R.drawable.s5,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 5:
					icon = new ImageSpan(this, R.drawable.s6,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 6:
					icon = new ImageSpan(this, R.drawable.s7,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 7:
					icon = new ImageSpan(this, R.drawable.s8,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 8:
					icon = new ImageSpan(this, R.drawable.s9,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 9:
					icon = new ImageSpan(this, R.drawable.s10,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 10:
					icon = new ImageSpan(this, R.drawable.s11,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 11:
					icon = new ImageSpan(this, R.drawable.s12,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 12:
					icon = new ImageSpan(this, R.drawable.s13,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 13:
					icon = new ImageSpan(this, R.drawable.s14,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 14:
					icon = new ImageSpan(this, R.drawable.s15,
							ImageSpan.ALIGN_BASELINE);
					break;
				case 15:
					icon = new ImageSpan(this, R.drawable.s16,
							ImageSpan.ALIGN_BASELINE);
					break;
				}

				// The span covers exactly the zero run, because the end is exclusive: for the
				// example above, characters 3 to 5.
				textmess.setSpan(icon, posicon.get(i), posicon2.get(i),
						Spannable.SPAN_COMPOSING);

			}

		}
		return rez;
	}

	public void onClickExit(View v) {
		this.finish();
	}

}
