/*
 * Lists the contacts held in three parallel shared lists on addredmess: name_contacts2, phones2
 * and emails2, one row per index. Any entry equal to "none", in any letter case, is shown as the
 * R.string.n42 text instead. onCreate binds MyAdapter to the list, and the adapter reads the
 * shared lists directly each time a row is drawn, so they must be filled before this screen
 * starts. Both the dialog button and a finishing onDestroy empty all three lists.
 */
package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class see_contacts extends Activity {

	MyAdapter mAdapter;
	ListView listView3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_contacts);
		
	       listView3 = findViewById(R.id.listView3);
	       mAdapter = new MyAdapter(this);
	       // The spinner dialog is shown and dismissed around setAdapter within this same call.
	       // Its positive button empties the three shared lists and closes the screen.
	       final ProgressDialog mProgressDialog = new ProgressDialog(this);
	       mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	       mProgressDialog.setMessage(getString(R.string.n103));
	        mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
	        		getString(R.string.n74),
	            new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog, int which) {
	              	addredmess.name_contacts2.clear();
	              	addredmess.phones2.clear();
	              	addredmess.emails2.clear();
	              	mProgressDialog.dismiss();
	                finish();
	              }
	            });
	       
	        mProgressDialog.show();
	       listView3.setAdapter(mAdapter);
	       mProgressDialog.dismiss();
	       listView3.smoothScrollToPosition(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_see_contacts, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.exit) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Clearing here means the shared lists hold contacts only until this screen is closed; a
	 * screen that is hidden or rebuilt on rotation still shows them. They must be filled again
	 * before it is reopened.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing()) {
		addredmess.name_contacts2.clear();
  	  	addredmess.phones2.clear();
  	  	addredmess.emails2.clear();
		}
	}
	
	/**
	 * Takes a View parameter, so it fits an onClick handler from a layout. It only finishes and
	 * leaves the clearing to onDestroy.
	 */
	public void onClickExit(View v) {
		finish();
	}

    public class MyAdapter extends BaseAdapter
    {
    	
        private LayoutInflater mLayoutInflater;
        
        public MyAdapter(Context context)       
        {
            mLayoutInflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount()
        {
            // The row count comes from name_contacts2 alone, so phones2 and emails2 must be at
            // least as long, or the get calls in getView fail for the extra rows.
            return addredmess.name_contacts2.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            // Returns the index itself rather than a contact.
            return position;
        }
        
        @Override   
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        { 
            // Rows are recycled, and a reused convertView still holds its old texts, so each of
            // the three fields below is set on both branches to overwrite them.
            if (convertView == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.list_contacts, null);
            }
            
            TextView textViewn = convertView.findViewById(R.id.textView51);
            // An entry equal to "none", compared ignoring case so "None" or "NONE" also count, is
            // replaced on screen by the n42 string, while the shared list keeps the entry.
            if(!addredmess.name_contacts2.get(position).equalsIgnoreCase("none")) {
            	textViewn.setText(addredmess.name_contacts2.get(position));
            } else {
            	textViewn.setText(R.string.n42);
            }
            
            TextView textViewp = convertView.findViewById(R.id.textView53);
            if(!addredmess.phones2.get(position).equalsIgnoreCase("none")) {
            	textViewp.setText(addredmess.phones2.get(position));
            } else {
            	textViewp.setText(R.string.n42);
            }
            
            TextView textViewe = convertView.findViewById(R.id.textView9);
            if(!addredmess.emails2.get(position).equalsIgnoreCase("none")) {
            	textViewe.setText(addredmess.emails2.get(position));
            } else {
            	textViewe.setText(R.string.n42);
            }
            
            return convertView;
        }
        
        public void getString(int position) {
        }
    }	
	
}
