/*
 * Lets the user pick one saved message. Rows of the messages table are loaded into two parallel
 * lists, name_t for the tema column and mess_t for the message column, sorted together by tema
 * ignoring case, and shown through MyAdapter. Each row draws its message with emoticon patterns
 * turned into inline images by settextsmiles, and marks the row whose tema matches
 * addredmess.nmessage. Tapping a row returns that tema in the result Intent with RESULT_OK and
 * closes the screen, while the exit menu item returns RESULT_CANCELED. The database helper opened
 * in onCreate stays open until onDestroy.
 */
package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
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

public class select_mess extends Activity {

	MyAdapter mAdapter;
	/**
	 * Output of settextsmiles: the spanned text from its latest call that found a pattern, read by
	 * getView right after that call.
	 */
	SpannableString textmess;
	ListView listView8;
	
	/**
	 * Parallel lists: index i of name_t is the tema and index i of mess_t is the message of the
	 * same row, and every reorder must move both.
	 */
	ArrayList<String> name_t, mess_t;
	
/* *********** открыть базу данных для работы с таблицей сообщений*****************   */
    base sqh;
    SQLiteDatabase sqdb;

/* *********** ключ в Intent для передачи темы выбранного сообщения*****************   */
    public static final String nmessage = "";
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_mess);
		
		sqh = new base(this);
   	 	sqdb = sqh.getWritableDatabase();

   	 	name_t = new ArrayList<String>();
   	 	mess_t = new ArrayList<String>();
   	 	
   	 	// Filled before the adapter is set, since getCount reads the size of name_t.
   	 	set_mess();
		
	    listView8 = findViewById(R.id.listView8);
	    mAdapter = new MyAdapter(this);
	       
	    listView8.setAdapter(mAdapter);
	    
	    listView8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View itemClicked, final int position,
	                long id) {
	        	 Intent answerIntent = new Intent();
	    	     // position indexes name_t directly, the same list the adapter counts and draws,
	    	     // so the tapped row's tema is what is returned.
	    	     answerIntent.putExtra(nmessage, name_t.get(position));
	    	     setResult(RESULT_OK, answerIntent);
	    	     finish();
	        }
	    });
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_select_mess, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.exit) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sqh.close();
	}
	
	public void set_mess() {
    	// Reads every row with no filter or ordering; the sort below puts them in order.
    	Cursor c = sqdb.query("messages", new String[] {"tema", "message"}, null, null, null, null, null);
    	 while (c.moveToNext())
    	   {
    		 name_t.add(c.getString(c.getColumnIndex("tema")));
    		 mess_t.add(c.getString(c.getColumnIndex("message")));
    	   }
	    c.close();
    	
    	// Bubble sort on the lowercased tema: each pass swaps adjacent pairs where the left sorts
    	// after the right, and swaps the messages at the same indexes so the pairs stay matched.
    	// Example: tema ["b", "A"] compare as "b" and "a", and "b" > "a", so both lists swap to
    	// ["A", "b"]. Names that are equal after lowercasing are never swapped and keep their
    	// loaded order. Lists of size 0 or 1 skip the loops.
    	if(name_t.size() > 1)
  	     {
  	       for(int i = 0; i < name_t.size(); i++) {
  	    	   for(int j = 0; j < (name_t.size()-1); j++) {
  	    		  String temp1 = name_t.get(j);
  	    		  String temp2 = name_t.get(j+1);
  	    		  temp1 = temp1.toLowerCase();
  	    		  temp2 = temp2.toLowerCase();
  	    		  if(temp1.compareTo(temp2) > 0) {
  	    			    String temp11 = name_t.get(j);
  	    			    String temp21 = name_t.get(j+1);
  	    				name_t.set(j, temp21);
  	    				name_t.set(j+1, temp11);
  	    				String temp12 = mess_t.get(j);
  	    				String temp22 = mess_t.get(j+1);
  	    				mess_t.set(j, temp22);
  	    				mess_t.set(j+1, temp12);
  	    		  }
  	    	   }
  	       }
  	     }
		
	}
	
	
	/**
	 * Finds emoticon patterns in stm and replaces each one with the same number of '0' characters,
	 * so every recorded start and end stays at its index. It then covers each run of zeros with an
	 * ImageSpan in textmess. Returns true and sets textmess only when at least one pattern was
	 * found. On false, textmess keeps its previous value and the caller shows plain text.
	 */
	public boolean settextsmiles(String stm) {
		boolean result = false;
		
		String smiles[] = {":-)", ":-(", ";-)", ":-\u041f", "=-\u0414\u0440", ":-*", ":\u0414\u0440", "\u0411-)", 
				    ":-$", ":-!", ":-[", "\u0414\u0440:-)", ":-\\", ":'(", ":-\u0425", ":-\u0414", ":-P", "=-O", ":O", "B-)", "O:-)", ":-X", ":-D"};
		// Three lists filled in step, one entry per match: the icon number, the start index and
		// the index just past the pattern's end.
		ArrayList<Integer> numicon = new ArrayList<Integer>();
		ArrayList<Integer> posicon = new ArrayList<Integer>();
		ArrayList<Integer> posicon2 = new ArrayList<Integer>();
		int i, sm;
		
		// The array is searched from its end, so index 11 and 20 take the longer patterns that
		// end in ":-)" before index 0 replaces every ":-)" left.
		for(i = smiles.length - 1; i >= 0; i--) {
		  // Repeats the search for one pattern until none is left. Each case's replaceFirst
		  // removes the occurrence that indexOf just found, since both find the leftmost match, so
		  // the loop ends. No pattern contains '0', so the inserted zeros never form a new match.
		  do {	
			 sm = stm.indexOf(smiles[i]);
			 
			 if(sm >= 0) {
				switch(i) {
				// Worked case: for "Hi :-)" indexOf gives 3, so the lists get icon 0, start 3 and
				// end 6, and stm becomes "Hi 000".
				case 0:
					numicon.add(0);
					posicon.add(sm);
					stm = stm.replaceFirst(":-\\)", "000");
					posicon2.add(sm+3);
				    break;
				case 1:
					numicon.add(1);
					posicon.add(sm);
					stm = stm.replaceFirst(":-\\(", "000");
					posicon2.add(sm+3);
					break;
				case 2:
					numicon.add(2);
					posicon.add(sm);
					stm = stm.replaceFirst(";-\\)", "000");
					posicon2.add(sm+3);
					break;
				case 3:
					numicon.add(3);
					posicon.add(sm);
					stm = stm.replaceFirst(":-\u041f", "000");
					posicon2.add(sm+3);
					break;
				case 4:
					numicon.add(4);
					posicon.add(sm);
					stm = stm.replaceFirst("=-\u0414\u0440", "0000");
					posicon2.add(sm+4);
				    break;
				case 5:
					numicon.add(5);
					posicon.add(sm);
					stm = stm.replaceFirst(":-\\*", "000");
					posicon2.add(sm+3);
					break;
				case 6:
					numicon.add(6);
					posicon.add(sm);
					stm = stm.replaceFirst(":\u0414\u0440", "000");
					posicon2.add(sm+3);
					break;
				case 7:
					numicon.add(7);
					posicon.add(sm);
					stm = stm.replaceFirst("\u0411-\\)", "000");
					posicon2.add(sm+3);
					break;
				case 8:
					numicon.add(8);
					posicon.add(sm);
					stm = stm.replaceFirst(":-\\$", "000");
					posicon2.add(sm+3);
					break;
				case 9:
					numicon.add(9);
					posicon.add(sm);
					stm = stm.replaceFirst(":-!", "000");
					posicon2.add(sm+3);
					break;
				case 10:
					numicon.add(10);
					posicon.add(sm);
					stm = stm.replaceFirst(":-\\[", "000");
					posicon2.add(sm+3);
					break;
				case 11:
					numicon.add(11);
					posicon.add(sm);
					stm = stm.replaceFirst("\u0414\u0440:-\\)", "00000");
					posicon2.add(sm+5);
					break;
				case 12:
					numicon.add(12);
					posicon.add(sm);
					stm = stm.replaceFirst(":-\\\\", "000");
					posicon2.add(sm+3);
					break;
				case 13:
					numicon.add(13);
					posicon.add(sm);
					stm = stm.replaceFirst(":'\\(", "000");
					posicon2.add(sm+3);
					break;
				case 14:
					numicon.add(14);
					posicon.add(sm);
					stm = stm.replaceFirst(":-\u0425", "000");
					posicon2.add(sm+3);
					break;
				case 15:
					numicon.add(15);
					posicon.add(sm);
					stm = stm.replaceFirst(":-\u0414", "000");
					posicon2.add(sm+3);
					break;
				// Indexes 16 to 22 are alternate spellings that reuse the icons of earlier
				// patterns; for example ":-P" uses icon 3, the same as index 3. So numicon only
				// holds values 0 to 15.
				case 16:
					numicon.add(3);
					posicon.add(sm);
					stm = stm.replaceFirst(":-P", "000");
					posicon2.add(sm+3);
					break;
				case 17:
					numicon.add(4);
					posicon.add(sm);
					stm = stm.replaceFirst("=-O", "000");
					posicon2.add(sm+3);
					break;
				case 18:
					numicon.add(6);
					posicon.add(sm);
					stm = stm.replaceFirst(":O", "00");
					posicon2.add(sm+2);
					break;
				case 19:
					numicon.add(7);
					posicon.add(sm);
					stm = stm.replaceFirst("B-\\)", "000");
					posicon2.add(sm+3);
					break;
				case 20:
					numicon.add(11);
					posicon.add(sm);
					stm = stm.replaceFirst("O:-\\)", "0000");
					posicon2.add(sm+4);
					break;
				case 21:
					numicon.add(14);
					posicon.add(sm);
					stm = stm.replaceFirst(":-X", "000");
					posicon2.add(sm+3);
					break;
				case 22:
					numicon.add(15);
					posicon.add(sm);
					stm = stm.replaceFirst(":-D", "000");
					posicon2.add(sm+3);
					break;
				}
				
				result = true;
			 }
		  } while(sm >= 0);
		}
		
		if(result) {
  		    // The zero-filled text becomes the span base, and each span covers exactly the zeros
  		    // that replaced one pattern, so the image shows in the pattern's place.
  		    textmess = new SpannableString(stm);
  		    // numicon only ever holds 0 to 15, so each pass through the switch below sets icon
  		    // before setSpan uses it.
  		    ImageSpan icon = null;
  		    for(i = 0; i < numicon.size(); i++) {
  		    	switch(numicon.get(i)) {
  		    	  case 0:
  		    		icon = new ImageSpan(this, R.drawable.s1, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 1:
  		    		icon = new ImageSpan(this, R.drawable.s2, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 2:
  		    		icon = new ImageSpan(this, R.drawable.s3, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 3:
  		    		icon = new ImageSpan(this, R.drawable.s4, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 4:
  		    		icon = new ImageSpan(this, R.drawable.s5, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 5:
  		    		icon = new ImageSpan(this, R.drawable.s6, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 6:
  		    		icon = new ImageSpan(this, R.drawable.s7, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 7:
  		    		icon = new ImageSpan(this, R.drawable.s8, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 8:
  		    		icon = new ImageSpan(this, R.drawable.s9, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 9:
  		    		icon = new ImageSpan(this, R.drawable.s10, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 10:
  		    		icon = new ImageSpan(this, R.drawable.s11, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 11:
  		    		icon = new ImageSpan(this, R.drawable.s12, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 12:
  		    		icon = new ImageSpan(this, R.drawable.s13, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 13:
  		    		icon = new ImageSpan(this, R.drawable.s14, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 14:
  		    		icon = new ImageSpan(this, R.drawable.s15, ImageSpan.ALIGN_BASELINE);
  		    		break;
  		    	  case 15:
  		    		icon = new ImageSpan(this, R.drawable.s16, ImageSpan.ALIGN_BASELINE);
  		    		break;	
  		    	}
  		        // The start is inclusive and the end exclusive, so in the example the span from 3
  		        // to 6 covers the three zeros.
  		        textmess.setSpan(icon, posicon.get(i), posicon2.get(i), Spanned.SPAN_COMPOSING);
  		    }
		}
		return result;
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
            // The count follows name_t, which set_mess keeps the same length as mess_t.
            return name_t.size();
        }
        
        @Override
        public Object getItem(int position)
        {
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
            // Rows are recycled, so both text fields and the image are set on every call to
            // overwrite what the reused row showed.
            if (convertView == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.select_mess1, null);
            }
            
            TextView textViewn = convertView.findViewById(R.id.textView15);
            textViewn.setText(name_t.get(position));
            
            TextView textViews = convertView.findViewById(R.id.textView16);
            // settextsmiles must run first, because it leaves its result in the textmess field,
            // which is read right away before another row can overwrite it.
            if(settextsmiles(mess_t.get(position))) {
              textViews.setText(textmess);
            } else {
            	textViews.setText(mess_t.get(position));
            }
            ImageView imageView5 = convertView.findViewById(R.id.imageView5);
            // Marks the row whose tema matches addredmess.nmessage, ignoring case. Every other row
            // is reset to the empty image, so a recycled row does not keep the mark.
            if(addredmess.nmessage.equalsIgnoreCase(name_t.get(position))){
            	imageView5.setImageResource(R.drawable.gal);
            } else {
            	imageView5.setImageResource(R.drawable.empty);
            }
            
            return convertView;
        }
        
        public void getString(int position) {
        }
    }
	
}
