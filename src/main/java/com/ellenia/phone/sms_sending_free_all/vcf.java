/*
 * Shows the contacts of a vCard file, whose path comes in the "wayfile" intent extra, as a list of
 * name, phones and emails, and lets the user step through entries that match a query. set_spisok
 * parses the file with ez-vcard one second after it is called and fills three parallel lists that
 * MyAdapter reads by position. find walks those lists from pos, scrolls to the next entry whose
 * joined text contains the query regardless of case, and keeps pos and flag_find between presses.
 * Typing in the query field or pressing Clear resets that state.
 */
package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ezvcard.VCard;
import ezvcard.io.text.VCardReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class vcf extends Activity {	
	ListView listView7;
	MyAdapter mAdapter;
	String fileName, text;
	/**
	 * Parallel lists, one entry per card, so index i in each describes the same contact; MyAdapter
	 * and find both rely on equal lengths.
	 */
	ArrayList<String> name, phone, email;
	TextView textView11;
	EditText editText5;
	RelativeLayout panel2;
	/**
	 * Index of the next entry find examines.
	 */
	int pos = 0;
	/**
	 * Whether the current query has matched since the last reset; it decides if reaching the end
	 * reports "not found" or silently wraps.
	 */
	boolean flag_find;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vcf);
		panel2 = findViewById(R.id.panel2);
		editText5 = findViewById(R.id.editText5);
		panel2.setVisibility(View.GONE);
		name = new ArrayList<String>();
		phone = new ArrayList<String>();
		email = new ArrayList<String>();
		fileName = getIntent().getExtras().getString("wayfile");
		listView7 = findViewById(R.id.listView7);
		textView11 = findViewById(R.id.textView11);
		text = fileName;
		// Keeps only the part after the last slash, so "/sdcard/a.vcf" shows "a.vcf"; with no
		// slash lastIndexOf is -1 and the whole path is kept.
		text = text.substring(text.lastIndexOf("/") + 1, text.length());
		textView11.setText(text);
		mAdapter = new MyAdapter(this);
		listView7.setAdapter(mAdapter);
		set_spisok();
		if (name.size() > 0) {
			listView7.smoothScrollToPosition(0);
		}
		
		editText5.setOnKeyListener(new View.OnKeyListener() {				
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Resetting on any key press means an edited query searches from the first entry
				// and can report "not found" again.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
				    pos = 0;		
				    flag_find = false;
				    // The key itself still reaches the field.
				    return false;
		        }
				return false;
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_vcf, menu);
		return true;
	}
	
	public void onClickClose(View v) {
		panel2.setVisibility(View.GONE);
	}
	
	public void onClickClear(View v) {
		editText5.setText("");
		flag_find = false;
		pos = 0;
	}
	
	public void onClickFind(View v) {
		find();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.find) {
			flag_find = false;
			editText5.setText("");
			panel2.setVisibility(View.VISIBLE);
		}
		if (id == R.id.exit) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void find() {
		if (!editText5.getText().toString().equalsIgnoreCase("")) {
			final ProgressDialog mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getString(R.string.n47));		
        	mProgressDialog.show();				
			String textf = editText5.getText().toString();			
			String txt;
			textf = textf.toLowerCase();	
			// Each entry's name, phones and emails are joined with line breaks and lowercased, so
			// the query can match in any field.
			for (int i = pos; i < name.size(); i++) {			
				txt = name.get(i);
				txt += "\n";
				txt += phone.get(i);
				txt += "\n";
				txt += email.get(i);
				txt = txt.toLowerCase();
				int n = txt.indexOf(textf, 0);			
				// With no match on the last entry, the toast appears only if nothing matched since
				// the reset; otherwise the loop ends at the check below, which sets pos to 0
				// without a message.
				if ((i == name.size() - 1) && (n == -1)) {
					if (!flag_find) {
						Toast.makeText(getApplicationContext(), R.string.n45, Toast.LENGTH_SHORT).show();
						pos = 0;
						break;
					}
				}			
				// Example with three entries and a match at index 1: pos becomes 2; the next press
				// finds nothing at index 2, flag_find is true, so pos returns to 0 and the press
				// after that starts from the top.
				if (n != -1) {
					pos = i + 1;
					flag_find = true;
					listView7.smoothScrollToPosition(i);
					if (i == name.size() - 1) { 
						pos = 0;
					}
					break;
				}
				if (i == name.size() - 1) {
					pos = 0;
				}
		    }
			mProgressDialog.dismiss();
		}
	}
	
    public void set_spisok() {
    	final ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.n139));
    	mProgressDialog.show();		
		// The lists are emptied before the delayed parse, so they are empty until the handler
		// runs.
		name.clear();
		phone.clear();
		email.clear();		    	
    	// The Handler is created on the thread that calls this method, here the UI thread from
    	// onCreate, so parsing runs there after the spinner is shown.
    	Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				String dan;
				File file = new File(fileName);
				VCardReader reader = null;
				try {
					reader = new VCardReader(file);
				} catch (FileNotFoundException e) {			
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), R.string.n118, Toast.LENGTH_LONG).show();
					mProgressDialog.dismiss();
					return;
				}				
		    	try {		        		    	
			        VCard vcard;		    		
			        while ((vcard = reader.readNext()) != null) {			    	
			        	dan = vcard.getFormattedName() != null ? vcard.getFormattedName().getValue() : "";
			        	// An empty or missing formatted name is stored as "none", which the adapter
			        	// displays as R.string.n42.
			        	if (dan.length() > 0) name.add(dan);
			        		else name.add("none");			        			        	
			        	dan = "";			        	
			        	if (vcard.getTelephoneNumbers().size() > 0) {
				        	// Several numbers are joined with line breaks and no trailing break,
				        	// so two numbers give "first\nsecond".
				        	for (int i = 0; i < vcard.getTelephoneNumbers().size(); i++) {			        		
				        		dan += vcard.getTelephoneNumbers().get(i).getText();
				        		if (i < vcard.getTelephoneNumbers().size() - 1) dan += "\n";		        	 		        		
				        	}
				        	phone.add(dan);
			        	} else phone.add("none");
			        	dan = "";
			        	if (vcard.getEmails().size() > 0) {
				        	for (int i = 0; i < vcard.getEmails().size(); i++) {			        		
				        		dan += vcard.getEmails().get(i).getValue();
				        		if (i < vcard.getEmails().size() - 1) dan += "\n";		        	 		        		
				        	}
				        	email.add(dan);
			        	} else email.add("none");			        	
			        }
			        reader.close();
		    	} catch (IOException e) {		    		
					e.printStackTrace();
					// The cards read so far are shown, with word that the rest could not be read.
					Toast.makeText(getApplicationContext(), R.string.n118, Toast.LENGTH_LONG).show();
					try {
						reader.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				// The ListView picks up the new entries only after this call, since getCount reads
				// name.size().
				mAdapter.notifyDataSetChanged();		    
				mProgressDialog.dismiss();
			}						
		};
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater  mLayoutInflater;
	    public MyAdapter(Context context) {    	
	    	mLayoutInflater = LayoutInflater.from(context);
	    }
	    public int getCount() {
	        return name.size();
	    }
	    public Object getItem(int position) {
	        return position;
	    }
	    public long getItemId(int position) {
	        return position;
	    }
	    public void getString(int s) {	    	
	    }
	    /**
	     * Recycled rows are reused, and all three fields are set each time, so no text from an
	     * earlier contact remains.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	            convertView = mLayoutInflater.inflate(R.layout.list_vcf, null);
	        }
	        TextView textViewn = convertView.findViewById(R.id.textView51);	        
	        if (!name.get(position).equalsIgnoreCase("none")) textViewn.setText(name.get(position));
	        	else textViewn.setText(R.string.n42);	        
	        TextView textViewp = convertView.findViewById(R.id.textView53);	        
	        if (!phone.get(position).equalsIgnoreCase("none")) textViewp.setText(phone.get(position));
	        	else textViewp.setText(R.string.n42);	        
	        TextView textViewe = convertView.findViewById(R.id.textView9);	        
	        if (!email.get(position).equalsIgnoreCase("none")) textViewe.setText(email.get(position));
	        	else textViewe.setText(R.string.n42);	         
	        return convertView;
	    }
	}
}
