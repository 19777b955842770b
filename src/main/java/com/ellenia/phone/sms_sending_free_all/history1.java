/*
 * Shows the rows of the history1 SQLite table as a list and lets the user delete one row or all of
 * them. onCreate opens a writable database through base, fills ten parallel lists with
 * set_history, then binds MyAdapter, which reads those lists by position to build each row view.
 * Tapping a row opens a choice dialog that deletes that row by its rowid from both the table and
 * the lists. onClickDeleteAll empties the table and the lists after a confirmation and a
 * one-second spinner. Every change to the lists is followed by notifyDataSetChanged so the
 * ListView redraws from them.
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

public class history1 extends Activity {
    /**
     * The ten lists below are parallel: index i in each of them describes the same row, so every
     * add, remove and clear must touch all ten or the adapter will mix fields from different
     * rows.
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
    ListView listView12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history1); 
        sqh = new base(this);
        // The same database handle is kept for the activity's whole life and is shared by
        // set_history, the single-row delete and the delete-all.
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
        // set_history must run after the lists exist and before the adapter is attached, so the
        // first layout already holds every stored row; it only appends, so a second call would
        // duplicate every row.
        set_history();
        mAdapter = new MyAdapter(this);
        listView12 = findViewById(R.id.listView12);
    	listView12.setAdapter(mAdapter);
    	listView12.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    	@Override
   		public void onItemClick(AdapterView<?> parent, View itemClicked, final int position, long id) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(history1.this);
    	builder.setTitle(R.string.n30).setIcon(R.drawable.message1)
    	.setItems(R.array.fvub8, new DialogInterface.OnClickListener(){
    	// The index of the chosen dialog item, which, is never read, so picking any entry of fvub8
    	// deletes the tapped row.
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    	// The database row is matched by this entry's rowid, so the value has to be read before
    	// rowid.remove below drops it.
    	sqdb.delete("history1", "rowid= ?", new String[]{Long.toString(rowid.get(position))});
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
    		  // Only the entry at position is dropped from each list, which keeps the ten lists
    		  // the same length as each other.
    		  mAdapter.notifyDataSetChanged();
    			// After a removal the list scrolls toward the entry that sat just above the
    			// deleted one; for example, deleting index 3 scrolls to index 2. The scroll is
    			// skipped when no rows remain.
    			if(name.size()>0) listView12.smoothScrollToPosition(position -1);  					
    				}
    		});
    	builder.show();  					
    	}
    	});
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history1, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Only the exit item finishes the activity, and the superclass result is still returned
        // for every item, exit included.
        if (item.getItemId() == R.id.exit)
        finish(); 
        return super.onOptionsItemSelected(item);
    } 
    
	public void onClickDeleteAll(View v) {
		// With no rows loaded the method does nothing and no dialog appears.
		if(name.size() > 0) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.h2);
		builder.setIcon(R.drawable.message1);
		builder.setMessage(R.string.n151);
		builder.setPositiveButton(R.string.n10, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
		final ProgressDialog mProgressDialog = new ProgressDialog(history1.this);
    		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	mProgressDialog.setMessage(getString(R.string.n152));
        	mProgressDialog.show();			
			// The Handler is created inside the click callback on the UI thread, so handleMessage
			// also runs there and may touch the adapter and the dialog directly.
			Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                	// The table is emptied first and then all ten lists are cleared together, so
                	// the adapter's count is already zero when it is told to redraw.
                	sqdb.execSQL("DELETE  FROM history1");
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
            // The delete runs only after a 1000 ms delay, so the spinner stays on screen for at
            // least that second.
            mHandler.sendEmptyMessageDelayed(0, 1000);	
                   			}
                });
		// The negative listener is empty, so pressing it just closes the dialog and leaves the
		// table and lists unchanged.
		builder.setNegativeButton(R.string.n11, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id){
		}
		});
		builder.setCancelable(true);
		builder.show();
		}
	}
	
    public void set_history() {
	    // No selection, grouping or ordering is passed, so every row is read in whatever order
	    // SQLite returns. rowid is the table's implicit key and is fetched so single deletes can
	    // target one row.
	    Cursor cursor = sqdb.query("history1", new String[]{"name", "data1", "data2", 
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
		// The cursor is closed only after the loop has read all ten columns of every row.
		cursor.close();
	}
		
	public class MyAdapter extends BaseAdapter {
  		private LayoutInflater mLayoutInflater;
  		public MyAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context); 
        					}

		@Override
        public int getCount() {	
      	// The row count comes from name alone, which matches the other nine lists only while they
      	// all keep the same length.
      	return name.size();	
        					}

        @Override
        public Object getItem(int position) {
      	// getItem and getItemId return the position itself, not row data or the rowid; the delete
      	// path reads rowid from its own list instead.
      	return position;											}

        @Override
        public long getItemId(int position) {
      	return position;											}

        public void getString(int position) {							}

  		@Override
  		public View getView(int position, View convertView, ViewGroup parent) {
  		// A recycled convertView is reused as is and only a null one is inflated. Every image and
  		// text is set again below, so nothing from an earlier row is left showing.
  		if (convertView == null)
  		convertView = mLayoutInflater.inflate(R.layout.list_history1, null);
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
		// ras2 is extended in place into the second and third lines. text2 then reads the n148
		// label with data1 and time1 on the first line, the n149 label with data2 and time2 on the
		// second, and the n153 label with time3 on the third.
		ras2 = ras2 + " " + data2.get(position) + "  " + 
		time2.get(position) + "\n" + ras3 + " " + time3.get(position);
  		text2.setText(ras1 + " " + data1.get(position) + "  " + 
  		time1.get(position) + "\n" + ras2);
  		String ras4 = getBaseContext().getString(R.string.n135);
  		String ras5 = getBaseContext().getString(R.string.n136);
  		String ras6 = getBaseContext().getString(R.string.n142);
  		// text3 shows the counts kall, ksend and nksend on three lines, each after its own label
  		// string.
  		text3.setText(ras4 + " " + kall.get(position) + "\n" 
  		+ ras5 + " " + ksend.get(position)
  		+ "\n" + ras6 + " " + nksend.get(position));
  		return convertView;  											}
		}
}
