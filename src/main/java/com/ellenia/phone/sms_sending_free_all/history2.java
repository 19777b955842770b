/*
 * Lists the rows of the history2 SQLite table and lets the user remove one row or clear them all.
 * onCreate gets a writable database from base and loads ten parallel lists through set_history.
 * MyAdapter then turns each index of those lists into one row view. A tap on a row offers a dialog
 * that deletes that row from the table by rowid and from the lists at the same index.
 * onClickDeleteAll clears table and lists after confirmation and a one-second spinner, and each
 * change ends with notifyDataSetChanged.
 */
package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class history2 extends Activity {
    /**
     * The ten lists below are parallel: index i in each of them is one row, so they must always
     * grow, shrink and clear together.
     */
    base sqh;
    SQLiteDatabase sqdb;
    ArrayList<String> name;
    ArrayList<String> data1;
    ArrayList<String> data2;
    ArrayList<String> time1;
    ArrayList<String> time2;
    ArrayList<String> time3;
    ArrayList<Integer> kall;
    ArrayList<Integer> ksend;
    ArrayList<Integer> nksend;
    ArrayList<Long> rowid;
    MyAdapter mAdapter;
    ListView listView13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history2); 
        sqh = new base(this);
        // This one writable handle serves loading, the single delete and the delete-all for as
        // long as the activity lives.
        sqdb = sqh.getWritableDatabase();
        name = new ArrayList<String>();
        data1 = new ArrayList<String>();
        data2 = new ArrayList<String>();
        time1 = new ArrayList<String>();
        time2 = new ArrayList<String>();
        time3 = new ArrayList<String>();
        kall = new ArrayList<Integer>();
        ksend = new ArrayList<Integer>();
        nksend = new ArrayList<Integer>();
        rowid = new ArrayList<Long>();
        // Loading happens once, between creating the empty lists and attaching the adapter;
        // because set_history appends, calling it again would list every row twice.
        set_history();
        mAdapter = new MyAdapter(this);
        listView13 = findViewById(R.id.listView13);
    	listView13.setAdapter(mAdapter);
    	listView13.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    	@Override
   		public void onItemClick(AdapterView<?> parent, View itemClicked, final int position, long id) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(history2.this);
    	builder.setTitle(R.string.n30).setIcon(R.drawable.message1)
    	.setItems(R.array.fvub8, new DialogInterface.OnClickListener(){
    	// The chosen index which is ignored, so any entry of fvub8 leads to the same delete of the
    	// tapped row.
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    	// The row is found by this entry's rowid, which is why it is read before
    	// rowid.remove below.
    	sqdb.delete("history2", "rowid= ?", new String[]{Long.toString(rowid.get(position))});
    		  name.remove(position); 
    		  data1.remove(position);
    		  data2.remove(position); 
    		  time1.remove(position);
    		  time2.remove(position);
    		  time3.remove(position);
    		  kall.remove(position);
    		  ksend.remove(position);
    		  nksend.remove(position);
    		  rowid.remove(position);
    		  // Every list loses the entry at position, so all ten keep equal length.
    		  mAdapter.notifyDataSetChanged();
    			// When rows remain, the list scrolls to the index just before the removed one; for
    			// example, removing index 5 scrolls to index 4.
    			if(name.size()>0) listView13.smoothScrollToPosition(position -1);  					
    				}
    		});
    	builder.show();  					
    	}
    	});
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history2, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Choosing exit closes the activity, but the method still returns the superclass result
        // for it like any other item.
        if (item.getItemId() == R.id.exit)
        finish(); 
        return super.onOptionsItemSelected(item);
    } 
    
	public void onClickDeleteAll(View v) {
		// An empty list means the confirmation is never shown and nothing happens.
		if(name.size() > 0) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.h2);
		builder.setIcon(R.drawable.message1);
		builder.setMessage(R.string.n151);
		builder.setPositiveButton(R.string.n10,new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
		final ProgressDialog mProgressDialog = new ProgressDialog(history2.this);
    		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	mProgressDialog.setMessage(getString(R.string.n152));
        	mProgressDialog.show();			
			// Built on the UI thread inside the click callback, this Handler delivers
			// handleMessage on that thread, where the adapter and progress dialog can be updated.
			Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                	// The table rows are deleted first and then all ten lists are cleared in one
                	// go, keeping them equal in length before the redraw.
                	sqdb.execSQL("DELETE  FROM history2");
                	name.clear();
                	data1.clear();
                	data2.clear();
                	time1.clear();
                	time2.clear();
                	time3.clear();
                	kall.clear();
                	ksend.clear();
                	nksend.clear();
                	rowid.clear();
                	mAdapter.notifyDataSetChanged(); 
                	mProgressDialog.dismiss();   	
                	}
            };
            // A 1000 ms delay before the delete keeps the spinner visible for at least one second.
            mHandler.sendEmptyMessageDelayed(0, 1000);	
                   			}
                });
		// The negative button has no action of its own; it just dismisses the dialog.
		builder.setNegativeButton(R.string.n11,new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id){
		}
		});
		builder.setCancelable(true);
		builder.show();
		}
	}

    public void set_history() {
	    // The query has no filter or order, so all rows come back in SQLite's own order. The
	    // implicit rowid column is included because the single delete needs it.
	    Cursor cursor = sqdb.query("history2", new String[]{"name", "data1", "data2", 
	    "time1", "time2", "time3", "kall", "ksend", "nksend", "rowid"  }, null, null, null, null, null );
	    while (cursor.moveToNext())	{
		name.add(cursor.getString(cursor.getColumnIndex("name")));
		data1.add(cursor.getString(cursor.getColumnIndex("data1")));
		data2.add(cursor.getString(cursor.getColumnIndex("data2")));
		time1.add(cursor.getString(cursor.getColumnIndex("time1")));
		time2.add(cursor.getString(cursor.getColumnIndex("time2")));
		time3.add(cursor.getString(cursor.getColumnIndex("time3")));
		kall.add(cursor.getInt(cursor.getColumnIndex("kall")));
		ksend.add(cursor.getInt(cursor.getColumnIndex("ksend")));
		nksend.add(cursor.getInt(cursor.getColumnIndex("nksend")));
		rowid.add(cursor.getLong(cursor.getColumnIndex("rowid")));
						}
		// Closing the cursor only after the loop ensures all ten columns of every row are read
		// before it is released.
		cursor.close();
	}
		
	public class MyAdapter extends BaseAdapter {
  		private LayoutInflater mLayoutInflater;
  		public MyAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context); 
        					}

		@Override
        public int getCount() {	
      	// getCount trusts name's size for the row count, which holds only while the ten lists stay
      	// equal in length.
      	return name.size();	
        					}

        @Override
        public Object getItem(int position) {
      	// Both getItem and getItemId hand back the position, not row data; the rowid for deletes
      	// comes from the rowid list.
      	return position;											}

        @Override
        public long getItemId(int position) {
      	return position;											}

        public void getString(int position) {							}

  		@Override
  		public View getView(int position, View convertView, ViewGroup parent) {
  		// Only a null convertView is inflated; recycled ones are reused, and every image and text
  		// is reassigned below so old contents are overwritten.
  		if (convertView == null)
  		convertView = mLayoutInflater.inflate(R.layout.list_history2, null);
  		ImageView image = convertView.findViewById(R.id.imageViewIcon);
  		ImageView image1 = convertView.findViewById(R.id.imageView50);
  		ImageView image2 = convertView.findViewById(R.id.imageView51);
  		ImageView image3 = convertView.findViewById(R.id.imageView52);
  		TextView text1 = convertView.findViewById(R.id.textView50);
  		TextView text2 = convertView.findViewById(R.id.textView51);
  		TextView text3 = convertView.findViewById(R.id.textView52);
  		image.setImageResource(R.drawable.mess_list1); 
  		image1.setImageResource(R.drawable.name_message); 
  		image2.setImageResource(R.drawable.time_ras); 
  		image3.setImageResource(R.drawable.cont); 
  		text1.setText(name.get(position));
  		String ras1 = getBaseContext().getString(R.string.n148);
		String ras2 = getBaseContext().getString(R.string.n149);
		String ras3 = getBaseContext().getString(R.string.n153);
		// ras2 grows into the second and third lines, so text2 shows the n148 label with data1 and
		// time1, then the n149 label with data2 and time2, then the n153 label with time3.
		ras2 = ras2 + " " + data2.get(position) + "  " + 
		time2.get(position) + "\n" + ras3 + " " + time3.get(position);
  		text2.setText(ras1 + " " + data1.get(position) + "  " + 
  		time1.get(position) + "\n" + ras2);
  		String ras4 = getBaseContext().getString(R.string.n135);
  		String ras5 = getBaseContext().getString(R.string.n136);
  		String ras6 = getBaseContext().getString(R.string.n142);
  		// text3 puts kall, ksend and nksend on separate lines, each preceded by its own label
  		// string.
  		text3.setText(ras4 + " " + kall.get(position) + "\n" 
  		+ ras5 + " " + ksend.get(position)
  		+ "\n" + ras6 + " " + nksend.get(position));
  		return convertView;  											}
		}
}
