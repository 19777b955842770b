package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Shows the text file whose path arrives in the "wayfile" extra, and lets the user edit it, save
 * it and search it. The search panel starts hidden.
 */
public class txt extends Activity {
	String text, line, fileName; 	
	BufferedReader br = null;
	EditText editText3, editText4;
	RelativeLayout panel1;
	int pos;
	TextView textView10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txt);
		panel1 = findViewById(R.id.panel1);
		editText3 = findViewById(R.id.editText3);
		textView10 = findViewById(R.id.textView10);
		editText4 = findViewById(R.id.editText4);
		fileName = getIntent().getExtras().getString("wayfile");
		panel1.setVisibility(View.GONE);
		text = fileName;
		// Keeps only the part after the last "/", e.g. "/sdcard/a/notes.txt" gives "notes.txt".
		// With no "/", lastIndexOf is -1, so the whole path is kept.
		text = text.substring(text.lastIndexOf("/") + 1, text.length());
		textView10.setText(text);	
		
		readtxt();
		
		editText4.setOnKeyListener(new View.OnKeyListener() {				
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
				    // Any key press in the query field resets pos, so a changed query searches
				    // from the top again. The key itself still reaches the field.
				    pos = 0;
		            return false;
		        }
				return false;
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_txt, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.save) {
			savetxt();
		}
		if (id == R.id.find) {
			editText4.setText("");
			pos = 0;
			panel1.setVisibility(View.VISIBLE);
		}
		if (id == R.id.exit) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	public void find() {				
		if (!editText4.getText().toString().equalsIgnoreCase("")) {
			final ProgressDialog mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getString(R.string.n47));		
        	mProgressDialog.show();			
			final String ftext = editText4.getText().toString();
			// Both sides are lowercased, so the match ignores case. Only the text from pos onward
			// is searched, so fpos is relative to pos. A text shortened since the last match may end
			// before pos, and then nothing is left to search.
			String text = editText3.getText().toString().toLowerCase();
			text = text.substring(Math.min(pos, text.length()), text.length());
			String ftext1 = ftext.toLowerCase();
			int fpos = text.indexOf(ftext1, 0);
			if (fpos >= 0) {		
				editText3.requestFocus();
				// Turns the relative index into an absolute one. With pos 4, a match at fpos 2 and
				// a query of length 3, the selection is 6..9 and pos becomes 9.
				editText3.setSelection(pos + fpos, pos + fpos + ftext1.length());
				pos += fpos + ftext1.length();
			} else {
				// The whole text was searched only when pos was 0, so this means there is no match
				// anywhere. The retry below runs with pos 0 and ends in this branch at worst.
				if (text.length() == editText3.getText().toString().length()) {
					Toast.makeText(getApplicationContext(), R.string.n45, Toast.LENGTH_SHORT).show();
				} else {
					// nothing after the last match: search again from the start
					pos = 0;
					find();
				}
			}
			mProgressDialog.dismiss();
		}
	}
	
	public void onClickClear(View v) {
		pos = 0;
		editText4.setText("");
	}
	
	public void onClickFind(View v) {
		find();
	}
	
	public void onClickClose(View v) {
		panel1.setVisibility(View.GONE);
	}
	
	public void readtxt() {
		text = "";
		final ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.n139));
    	mProgressDialog.show();							
    	// The Handler runs on the main thread after a 1000 ms delay, so the dialog is drawn before
    	// the read starts.
    	Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					FileReader fr = new FileReader(fileName);
					br = new BufferedReader(fr);
					// readLine strips "\n" and "\r\n" alike, so the text is rebuilt with "\n"
					// endings only.
					while ((line = br.readLine()) != null) {	
						text += line + "\n";
					}
					// drop the trailing line break
					if (text.length() > 0) {
						text = text.substring(0, text.length() - 1);
					}
					br.close();
					editText3.setText(text);
					editText3.setSelection(0);
				} catch (IOException e) {				
					e.printStackTrace();
					// An empty editor would let save overwrite the file, so the screen closes.
					Toast.makeText(getApplicationContext(), R.string.n118, Toast.LENGTH_LONG).show();
					finish();
				}			
            	mProgressDialog.dismiss();
			}
		};
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}
	
	public void savetxt() {		
		final ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.n35));
    	mProgressDialog.show();					
    	Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// The text is read when the delayed message runs, so edits made during the delay
				// are saved too.
				text = editText3.getText().toString();
				File file = new File(fileName);									
				// The text goes to a new file beside the old one, which takes the old one's place
				// only once it is written whole, so a failed save leaves the old file as it was.
				File temp = new File(fileName + ".tmp");
				try {  				
					FileWriter fWriter = new FileWriter(temp);			
		            fWriter.write(text);			            
		            fWriter.flush();			                
		            fWriter.close();
		            if (!temp.renameTo(file)) throw new IOException();
		            Toast.makeText(getApplicationContext(), R.string.n37, Toast.LENGTH_LONG).show();				
				} catch (Exception e) {									
					temp.delete();
					Toast.makeText(getApplicationContext(), R.string.n36, Toast.LENGTH_LONG).show();													
				}			
				mProgressDialog.dismiss();
			}
		};
		mHandler.sendEmptyMessageDelayed(0, 1000);		
	}
	
}
