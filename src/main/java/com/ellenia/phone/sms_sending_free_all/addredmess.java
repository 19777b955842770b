/*
 * Builds or edits a stored mailing on three tabs: one saved message, a set of device contacts, and
 * a list of .txt, .vcf and .xls files. When MainActivity.vub is 1 the result is inserted as a new
 * row into the "linear" or "date_time" table, as the user picks. When vub is 2, setdanred first
 * loads the row whose id is idred from the table chosen by npotred, and save later updates that
 * same row. Contacts live in parallel lists, and files live in way_files with a matching pod entry
 * at each index, so every add or remove must touch a pair of lists at the same position. time_sec
 * counts messages and estimates seconds, and time_end splits that into days down to seconds. Every
 * change to contacts or files clears the stored estimate through setemtytime. Long work runs on
 * the UI thread in a Handler message posted after a progress dialog appears, and the shared stop
 * flag lets some of those dialogs end the work early.
 */
package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import ezvcard.VCard;
import ezvcard.io.text.VCardReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Holds the whole state of one mailing while it is built or edited. In edit mode the static
 * npotred and idred must be set before the activity starts, because onCreate calls setdanred
 * straight away. pfile and pos are set just before pod_text is started.
 */
public class addredmess extends Activity
{
	TabHost tabs;

	/**
	 * Topic (the "tema" column) of the chosen saved message. Empty means none is chosen, which
	 * blocks saving, the time estimate and editing an .xls substitution.
	 */
	public static String nmessage;
	/**
	 * textView13 shows the message topic and textView21 the time estimate with a clock icon;
	 * textView12 and textView14 hold fixed captions.
	 */
	TextView textView12,textView13,textView14,textView21;
	EditText editText6;

	base dbHelper;
	/**
	 * Writable database opened once in onCreate. It serves the "messages", "linear" and
	 * "date_time" tables for both reads and updates.
	 */
	SQLiteDatabase database;

	/**
	 * Selected contacts are kept as five lists indexed alike: id_contacts, name_contacts, phones,
	 * emails, and the display text in contacts. phones and emails hold the values joined by
	 * newlines, or "none". id1, name_contacts1, phones1 and emails1 hold the picker's full list
	 * only while its dialog is open.
	 */
	ArrayList <String>id_contacts,name_contacts,phones,contacts,emails,id1,name_contacts1,phones1,emails1;
	/**
	 * listView4 lists the selected contacts with check boxes; listView5 lists the files through
	 * MyAdapter.
	 */
	ListView listView4,listView5;
	ArrayAdapter<String> adapter;
	CheckBox checkBox3;
	/**
	 * message holds the formatted estimate, built to start with "0 " so that the leading "0" can
	 * be covered by a clock icon. textmessage holds the raw body of the chosen message and is used
	 * to measure its length.
	 */
	String message,textmessage;

	Button button21;
	/**
	 * Paths of the added files, in the same order as pod; an index in one must name the same file
	 * in the other.
	 */
	ArrayList <String>way_files;
	
	/**
	 * kol_messages is the message count from the last time_sec run, and day, hour, min and sec
	 * hold the split estimate. win tells onActivityResult which child answered: 1 for
	 * meneger_files, 2 for select_mess, 3 for pod_text.
	 */
	int kol_messages,sec,min,hour,day,win,minutes;
	/**
	 * Cursor over all phone rows for the contact picker, closed once the picker list has been
	 * built.
	 */
	Cursor cursor_global=null;
	/**
	 * Filled by onClickContacts with the checked contacts just before see_contacts starts; cleared
	 * when that progress dialog's button is pressed.
	 */
	public static ArrayList <String>emails2,phones2,name_contacts2;
	/**
	 * Index in way_files of the .xls whose substitution is edited in pod_text; used to scroll back
	 * to it when the result arrives.
	 */
	public static int pos;
	/**
	 * Path of that same .xls file, set together with pos.
	 */
	public static String pfile;
	
	/**
	 * Cancel flag set by the buttons on the estimate and load dialogs. The long loops test it and
	 * return early.
	 */
	boolean stop;
	
	/**
	 * Message body with smiley icons, built by settextsmiles and rebuilt only when that call
	 * returns true.
	 */
	SpannableString textmess;
	
	/**
	 * npotred picks the table of the edited row (1 for "linear", 2 for "date_time") and idred
	 * gives the row's id.
	 */
	public static int npotred,idred;

	/**
	 * Adapter for listView5. It reads way_files and pod directly, so it must be notified after
	 * either list changes.
	 */
	MyAdapter mAdapter;
	/**
	 * Set true after each change to the message, contacts or files; this class never sets it back
	 * to false.
	 */
	public static boolean save=false;
	/**
	 * Scratch counters for MyAdapter. prov_pod adds to mas[0] the number of "|" groups in a pod
	 * entry and to mas[1] the groups whose fifth number is -1, so both must be zeroed before each
	 * call.
	 */
	int []mas=new int[2];
	/**
	 * One entry per way_files index: "none", or an optional header "a,<column>,<row>" followed by
	 * groups "|n1,n2,n3,n4,n5" of five integers. The third number of a group is checked against
	 * the message length in setdanred, and the fifth is counted by prov_pod when it is -1.
	 */
	public static ArrayList <String>pod;
	
@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.addredmess);
	

	
	nmessage="";
	dbHelper=new base(this);
	database = dbHelper.getWritableDatabase();                                                                                                                                                                                     
	
	tabs=findViewById(R.id.tabHost);
	  // A TabHost found by id must be set up before tabs are added to it.
	  tabs.setup();
	TabHost.TabSpec spec;
	spec=tabs.newTabSpec("tag1");
	spec.setContent(R.id.tab1);
	spec.setIndicator(this.getString(R.string.tab1),getResources().getDrawable(R.drawable.mess1));
	tabs.addTab(spec);

	spec=tabs.newTabSpec("tag2");
	spec.setContent(R.id.tab2);
	spec.setIndicator(this.getString(R.string.tab2),getResources().getDrawable(R.drawable.contacts));
	tabs.addTab(spec);

	spec=tabs.newTabSpec("tag3");
	spec.setContent(R.id.tab3);
	spec.setIndicator(this.getString(R.string.tab3),getResources().getDrawable(R.drawable.files));
	tabs.addTab(spec);
	
	textView12=findViewById(R.id.textView12);
	textView13=findViewById(R.id.textView13);
	textView14=findViewById(R.id.textView14);
	textView21=findViewById(R.id.textView21);
	editText6=findViewById(R.id.editText6);
	listView4=findViewById(R.id.listView4);
	listView5=findViewById(R.id.listView5);
	checkBox3=findViewById(R.id.checkBox3);
	button21=findViewById(R.id.button21);
	// The body field is display only: no focus, no cursor and no long-press menu.
	editText6.setFocusable(false);
	editText6.setLongClickable(false);
	editText6.setCursorVisible(false);

	textView12.setText(this.getString(R.string.h1)+" ");
	textView14.setText(this.getString(R.string.h2)+" ");
	id_contacts = new ArrayList<String>();
	name_contacts = new ArrayList<String>();
	phones = new ArrayList<String>();
	id1 = new ArrayList<String>();
	name_contacts1 = new ArrayList<String>();
	contacts = new ArrayList<String>();
	phones1= new ArrayList<String>();
	way_files= new ArrayList<String>();
	emails= new ArrayList<String>();
	emails1= new ArrayList<String>();
	pod=new ArrayList<String>();
	name_contacts2 = new ArrayList<String>();
	phones2= new ArrayList<String>();
	emails2= new ArrayList<String>();
	// The adapter wraps the contacts list itself. Code therefore edits that list in place and
	// calls notifyDataSetChanged, rather than creating a new list.
	adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice,contacts);
    // Multiple choice mode keeps per-position check states, which onClickContacts, onClickDel and
    // onSelect read or change.
    listView4.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    listView4.setAdapter(adapter);	
    mAdapter = new MyAdapter(this);
    listView5.setAdapter(mAdapter);

    // vub 1 starts a new mailing with no topic shown; vub 2 edits the stored row picked by npotred
    // and idred.
    if (MainActivity.vub==1)textView13.setText("");
	if (MainActivity.vub==2)setdanred();
	
	// Orange while pressed, white on release. Returning false lets the button still handle its
	// click.
	button21.setOnTouchListener(new View.OnTouchListener()
	{
		public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
			button21.setBackgroundColor(Color.parseColor("#ff8c00"));
		if (motionEvent.getAction() == MotionEvent.ACTION_UP)
			button21.setBackgroundColor(Color.parseColor("#ffffff"));
		return false;
	}
	});


	// Tapping a file opens a menu whose choices depend on its type: .xls files get view, edit
	// substitution and remove; other files get view and remove.
	listView5.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	{
	public void onItemClick(AdapterView<?> parent, final View itemClicked, final int position,
	long id)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(addredmess.this);
		// The extension test ignores case, so "DATA.XLS" also gets the .xls options.
		String templ=way_files.get(position);
		if (templ.toLowerCase().endsWith(".xls"))
		{
			builder.setTitle(R.string.n30).setIcon(R.drawable.message1)
			.setItems(R.array.fvub1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				File file = new File(way_files.get(position));
        		switch (which)
        		{
        			case 0:
        				if (file.canRead())
        				{  
        					// The file is handed to an installed app that can show that MIME type.
        					// An unreadable file does nothing here.
        					Intent openxls= new Intent(Intent.ACTION_VIEW);
        					openxls.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
        					startActivity(openxls);  
        				}
        			break;
        			case 1:
        				if (file.canRead())
        				{
        					// A chosen message is required; without one only a toast is shown.
        					if (nmessage.equalsIgnoreCase(""))
        					{
        						Toast toast = Toast.makeText(getApplicationContext(),R.string.n55, Toast.LENGTH_SHORT);toast.show(); 
        					}
        					else
        					{
        						// pfile and pos are set before pod_text starts. win=3 makes
        						// onActivityResult redraw the file list and clear the estimate
        						// when it returns OK.
        						pfile=way_files.get(position);
        						win=3;
        						pos=position;
        						Intent intent = new Intent(addredmess.this, pod_text.class);
        						startActivityForResult(intent, 0); 
        					}
        				}
        			break;
        			case 2:
        				// The file and its pod entry are removed at the same index so the two
        				// lists stay aligned. The stored estimate no longer matches and is
        				// cleared.
        				way_files.remove(position);
        				pod.remove(position);
        				save=true;
        				mAdapter.notifyDataSetChanged();
        				textView21.setText("");
        				setemtytime();
        			break;

        		}

			}
		});
		}
		else
		{
			builder.setTitle(R.string.n30).setIcon(R.drawable.message1)
			.setItems(R.array.fvub2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

					File file = new File(way_files.get(position));
	        		switch (which)
	        		{
	        			case 0:
	        				if (file.canRead())
	        				{
	        					// .txt files go to the txt activity and .vcf files to the vcf
	        					// activity, each given the path in the "wayfile" extra. Any other
	        					// extension does nothing.
	        					if (way_files.get(position).toLowerCase().endsWith(".txt"))
	        					{
	        						Intent intent = new Intent(addredmess.this, txt.class);
	        						intent.putExtra("wayfile",way_files.get(position)); 
	        						startActivity(intent);
	        					}
	        					if (way_files.get(position).toLowerCase().endsWith(".vcf"))
	        					{
	        						Intent intent = new Intent(addredmess.this, vcf.class);
	        						intent.putExtra("wayfile",way_files.get(position)); 
	        						startActivity(intent);
	        					}

	        				}
	        			break;
	        			case 1:
	        				// Same removal as for .xls files: both lists at the same index, then
	        				// the estimate is cleared.
	        				way_files.remove(position);
	        				pod.remove(position);
	        				save=true;
	        				mAdapter.notifyDataSetChanged();
	        				textView21.setText("");
	        				setemtytime();
	        			break;
	        		}
				}
			});
		}
		
		builder.show(); 
	}

	});
}

@Override
public boolean onCreateOptionsMenu(Menu menu) 
{
	
	getMenuInflater().inflate(R.menu.menu_addredmess, menu);
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
// save stores the mailing, time shows a fresh estimate in textView21 without saving it, and exit
// closes the activity.
int id=item.getItemId();
if (id==R.id.save)save();
if (id==R.id.time)
{
	
		// An estimate needs a chosen message; otherwise toast n72 is shown.
		if (nmessage.length()>0)
		{
			// Clears any earlier cancel so this estimate can run.
			stop=false;
			final ProgressDialog mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(addredmess.this.getString(R.string.n128));
			// The button only sets stop and closes the dialog. The delayed work then sees stop and
			// leaves the old estimate text in place.
			mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, addredmess.this.getString(R.string.n2), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					stop=true;
					mProgressDialog.dismiss();
				}
			});
			mProgressDialog.show();	

			// The work is posted one second later on the UI thread's Handler so the progress
			// dialog can appear first. During that second the cancel button can still be pressed.
			new Handler() 
			{
				public void handleMessage(Message msg)
				{
					// time_sec fills kol_messages and returns total seconds; time_end turns that
					// into day, hour, min, sec and the text in message. Only an input of -1 makes
					// time_end return -1, and then nothing is shown.
					int time_sec=time_sec();
					if (time_end(time_sec)==-1)return;
					else message=message+", "+Integer.toString(kol_messages);
					SpannableString textpod = new SpannableString(message);
					ImageSpan icon = new ImageSpan(addredmess.this,R.drawable.clock,DynamicDrawableSpan.ALIGN_BASELINE);
					if (stop==false)
					{
						// The clock icon is drawn over index 0, the placeholder "0".
						textpod.setSpan(icon,0, 1,Spanned.SPAN_COMPOSING); 
						textView21.setText(textpod); 
						Toast toast = Toast.makeText(getApplicationContext(), R.string.n110, Toast.LENGTH_LONG);toast.show();
					}
					mProgressDialog.dismiss();
				}	
			}	    	   
			.sendEmptyMessageDelayed(0, 1000);
		}
		else
		{
			Toast toast = Toast.makeText(getApplicationContext(), R.string.n72, Toast.LENGTH_SHORT);toast.show();
		}
}
if (id==R.id.exit)finish();
return super.onOptionsItemSelected(item);
}

/**
 * Loads the stored mailing with id idred into the screen: the message, contacts, files with their
 * pod entries, and the saved estimate. Substitution groups that no longer fit the message length
 * are dropped, and the trimmed pods are written back to the row at once.
 */
public void setdanred()
{
	stop=false;
	final ProgressDialog mProgressDialog = new ProgressDialog(this);
	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	mProgressDialog.setMessage(addredmess.this.getString(R.string.n130));
	// Cancelling sets stop for the pending load and also closes the whole activity.
	mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, addredmess.this.getString(R.string.n2), new DialogInterface.OnClickListener() 
	{
		public void onClick(DialogInterface dialog, int which) 
		{
			mProgressDialog.dismiss();
			stop=true;
			finish();
		}
	});
	mProgressDialog.show();	

	// Posted one second after the dialog shows. The load runs on the UI thread and tests stop
	// between steps.
	new Handler() 
	{
		public void handleMessage(Message msg)
		{
			// Cancelled before the load began: nothing is opened.
			if (stop)return;
			Cursor cursor = null;
			// npotred selects the table; both tables provide the seven columns read here.
			switch (npotred)
			{
				case 1:
					cursor=database.query("linear", new String[] {"id","name_message","name_contacts","files","pods","time_ras","kol_contacts"},null, null, null, null, null);	
				break;
				case 2:
					cursor=database.query("date_time", new String[] {"id","name_message","name_contacts","files","pods","time_ras","kol_contacts"},null, null, null, null, null);	
				break;
			}
			int nstolad,nstrokad,podst=0,dl=0,i1,k;
			boolean new_save=false;
			ArrayList<Integer> npp=new ArrayList<Integer>();
			ArrayList<Integer> pl=new ArrayList<Integer>();
			ArrayList<Integer> pp=new ArrayList<Integer>();
			ArrayList<Integer> nstolp1=new ArrayList<Integer>();
			ArrayList<Integer> nstrokp1=new ArrayList<Integer>();
			int t,t1;
			nstolad=0;nstrokad=0;
			ArrayList<Integer> npp_sort=new ArrayList<Integer>();
			ArrayList<Integer> num_npp=new ArrayList<Integer>();
			int num_temp;
			String chislo,text,temp;
			// Rows are scanned until the one whose id equals idred; the break after it ends the
			// scan.
			while (cursor.moveToNext())
			{
				if (stop)return;
				if (idred==cursor.getInt(cursor.getColumnIndex("id")))
				{
					nmessage=cursor.getString(cursor.getColumnIndex("name_message"));
					textView13.setText(nmessage);
					// The body is looked up by topic, ignoring case, and the first match wins. dl
					// gets its length with each smiley counted as one character.
					Cursor cursor2=database.query("messages", new String[] {"tema", "message"},null, null, null, null, null);
					while (cursor2.moveToNext())
					{
						if (stop)return;
						if (nmessage.equalsIgnoreCase(cursor2.getString(cursor2.getColumnIndex("tema"))))
						{
							if (settextsmiles(cursor2.getString(cursor2.getColumnIndex("message"))))editText6.setText(textmess);
							else editText6.setText(cursor2.getString(cursor2.getColumnIndex("message")));
							textmessage=cursor2.getString(cursor2.getColumnIndex("message"));
							dl=dlina_message();
							break;
						}
					}
					cursor2.close();
					// name_contacts holds contact ids joined by newlines, or "none".
					if (!cursor.getString(cursor.getColumnIndex("name_contacts")).equalsIgnoreCase("none"))
					{
						text=cursor.getString(cursor.getColumnIndex("name_contacts"));
						temp="";
						// Characters gather into temp until a newline or the last character, and
						// the last character is appended first. "12\n34" yields "12" and then
						// "34".
						for (int i=0;i<text.length();i++)
						{
							if (stop)return;
							if (text.substring(i,i+1).equalsIgnoreCase("\n")||i==text.length()-1)
							{
								if (i==text.length()-1)temp=temp+text.substring(i,i+1);
								// Every phone row on the device is scanned, and the first whose
								// contact id equals the stored id supplies the name. A stored id
								// with no phone row adds nothing, so the list can come back
								// shorter than what was saved.
								Cursor cursor3 = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},null, null, null);
								while (cursor3.moveToNext())
								{
									if (temp.equalsIgnoreCase(cursor3.getString(0)))
									{
										id_contacts.add(cursor3.getString(0));
										name_contacts.add(cursor3.getString(1));
										// All numbers of the found contact, joined by newlines, or
										// "none" when the query returns no rows. Emails are
										// gathered the same way below.
										Cursor nphone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id_contacts.get(id_contacts.size()-1), null, null);
										String nphones="";
										k=0;
										if (nphone.getCount()>0)
										{
											while (nphone.moveToNext())
											{ 
												if (k==0)nphones=nphones+nphone.getString(nphone.getColumnIndex(CommonDataKinds.Phone.NUMBER));
												else nphones=nphones+"\n"+nphone.getString(nphone.getColumnIndex(CommonDataKinds.Phone.NUMBER));
												k++;
											}
										}
										else nphones="none";
										phones.add(nphones);nphone.close();
										String emailst="";
										Cursor email = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null,ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id_contacts.get(id_contacts.size()-1), null, null);
										k=0;
										if (email.getCount()>0)
										{
											while (email.moveToNext())
											{ 
												if (k==0)emailst=emailst+email.getString(email.getColumnIndex(CommonDataKinds.Email.DATA));
												else emailst=emailst+"\n"+email.getString(email.getColumnIndex(CommonDataKinds.Email.DATA));
												k++;
											}
										}
										else emailst="none";
										emails.add(emailst);email.close();
										// Display line: the name, then the number of phones and of
										// emails, each counted as one plus the newlines in the
										// joined string. For example, "111\n222" gives 2 and
										// "none" gives 0.
										String textc=name_contacts.get(name_contacts.size()-1)+"\n";
										if (phones.get(phones.size()-1).equalsIgnoreCase("none"))textc=textc+"0 - "+addredmess.this.getBaseContext().getString(R.string.n100);
										else
										{
											k=1;
											String text1=phones.get(phones.size()-1);
											for (i1=0;i1<text1.length();i1++)if (text1.substring(i1,i1+1).equalsIgnoreCase("\n"))k++;
											textc=textc+Integer.toString(k)+" - "+addredmess.this.getBaseContext().getString(R.string.n100);
										}
										if (emails.get(emails.size()-1).equalsIgnoreCase("none"))textc=textc+" 0 - "+addredmess.this.getBaseContext().getString(R.string.n101);
										else
										{
											k=1;
											String text1=emails.get(emails.size()-1);
											for (i1=0;i1<text1.length();i1++)if (text1.substring(i1,i1+1).equalsIgnoreCase("\n"))k++;
											textc=textc+" "+Integer.toString(k)+" - "+addredmess.this.getBaseContext().getString(R.string.n101);
										}
										contacts.add(textc);
										// The table has a row per number; the first one gives the whole contact.
										break;
									}
								}
								temp="";
								cursor3.close();
							}
							else temp=temp+text.substring(i,i+1);

						}

						// The list is refreshed once, after all ids are resolved.
						adapter.notifyDataSetChanged();
						listView4.smoothScrollToPosition(0);
					}
					// files holds the paths joined by newlines, or "none"; they are split the same
					// way as the contact ids.
					text=cursor.getString(cursor.getColumnIndex("files"));
					if (!text.equalsIgnoreCase("none"))
					{
						temp="";
						for (int i=0;i<text.length();i++)
						{
							if (stop)return;
							if (text.substring(i,i+1).equalsIgnoreCase("\n")||i==text.length()-1)
							{
								if (i==text.length()-1)temp=temp+text.substring(i,i+1);
								way_files.add(temp);
								temp="";
							}
							else temp=temp+text.substring(i,i+1);
						}
						// save writes one pods line per file, in file order, and the lines are
						// split the same way here. Each entry is trimmed below before it is added.
						text=cursor.getString(cursor.getColumnIndex("pods"));
						temp="";
						for (int i=0;i<text.length();i++)
						{
							if (stop)return;
							if (text.substring(i,i+1).equalsIgnoreCase("\n")||i==text.length()-1)
							{
								if (i==text.length()-1)temp=temp+text.substring(i,i+1);
								// "none" and entries without a "|" group are kept unchanged.
								if (!temp.equalsIgnoreCase("none"))
								{
									if (temp.indexOf("|")>=0)
									{
										chislo="";
										String text1=temp;
										// The header "a,<column>,<row>" is read from index 2:
										// digits up to the comma give nstolad, and digits up to
										// "|" give nstrokad, so "a,2,1|..." gives 2 and 1. Without
										// a header both become -1, which later means no header is
										// written back.
										if (text1.substring(0,1).equalsIgnoreCase("a"))
										{
											for (i1=2;i1<text1.length();i1++)
											{
												if (!text1.substring(i1,i1+1).equalsIgnoreCase(",")&&!text1.substring(i1,i1+1).equalsIgnoreCase("|"))chislo=chislo+text1.substring(i1,i1+1);
												if (text1.substring(i1,i1+1).equalsIgnoreCase(","))
												{
													nstolad=Integer.valueOf(chislo);
													chislo="";
												}
												if (text1.substring(i1,i1+1).equalsIgnoreCase("|")||i1==text1.length()-1)
												{
													nstrokad=Integer.valueOf(chislo);
													break;
												}
											}
										}
										else
										{
											nstolad=-1;
											nstrokad=-1;
										}
										t1=text1.indexOf("|");
										if (t1!=-1)
										{
											t=0;
											chislo="";
											// Each group holds five comma-separated integers. t
											// counts the fields, filling pl, pp, npp, nstolp1 and
											// nstrokp1 in turn and wrapping after the fifth.
											// "|0,4,7,1,2|3,1,20,1,-1" gives npp values 7 and 20.
											for (i1=t1+1;i1<text1.length();i1++)
											{
												if (!text1.substring(i1,i1+1).equalsIgnoreCase(",")&&!text1.substring(i1,i1+1).equalsIgnoreCase("|"))chislo=chislo+text1.substring(i1,i1+1);
												if (text1.substring(i1,i1+1).equalsIgnoreCase(",")||text1.substring(i1,i1+1).equalsIgnoreCase("|")||i1==text1.length()-1)
												{
													t++;
													switch (t)
													{
														case 1:pl.add(Integer.valueOf(chislo));break;
														case 2:pp.add(Integer.valueOf(chislo));break;
														case 3:npp.add(Integer.valueOf(chislo));break;
														case 4:nstolp1.add(Integer.valueOf(chislo));break;
														case 5:nstrokp1.add(Integer.valueOf(chislo));t=0;break;
													}
													chislo="";
												}
											}

											int dl1=dl;
											boolean save1=false;
											// npp_sort is a copy of npp sorted ascending by bubble
											// sort. num_npp moves with it, so num_npp[k] is the
											// original index of the k-th smallest value.
											for (i1=0;i1<npp.size();i1++)
											{
												npp_sort.add(npp.get(i1));
												num_npp.add(i1);
											}
											for (i1=0;i1<npp_sort.size();i1++)
											{
												for (int i2=0;i2<npp_sort.size()-1;i2++)
												{
													if (npp_sort.get(i2)>npp_sort.get(i2+1))
													{
														num_temp=npp_sort.get(i2);
														npp_sort.set(i2,npp_sort.get(i2+1)); 
														npp_sort.set(i2+1,num_temp);
														num_temp=num_npp.get(i2);
														num_npp.set(i2,num_npp.get(i2+1)); 
														num_npp.set(i2+1,num_temp);
													}

												}
											}
											int n;
											// drop substitutions that lie beyond the message length, then start over
											i1 = 0;
											// Walking the sorted values, dl1 starts at dl and
											// grows by one for each group kept, so the k-th
											// smallest value (counting from zero) may be at most
											// dl+k. With dl 10 and npp values 5 and 15: 5 passes
											// and dl1 becomes 11; 15 is greater than 11, so that
											// group is removed, podst becomes 1, and the walk
											// restarts on the one group left.
											while (i1 < npp.size())
											{
												if (stop)return;
												if (npp_sort.get(i1) > dl1)
												{
													podst++;
													n=num_npp.get(i1);
													// n is the original index, so the same group is
													// removed from all five lists. The sorted copy is
													// then rebuilt from scratch because its indices no
													// longer match.
													pl.remove(n);
													pp.remove(n);
													npp.remove(n);
													nstolp1.remove(n);
													nstrokp1.remove(n);
													npp_sort.clear();
													num_npp.clear();
													for (int i0=0;i0<npp.size();i0++)
													{
														npp_sort.add(npp.get(i0));
														num_npp.add(i0);
													}
													for (int i0=0;i0<npp_sort.size();i0++)
													{
														for (int i2=0;i2<npp_sort.size()-1;i2++)
														{
															if (npp_sort.get(i2)>npp_sort.get(i2+1))
															{
																num_temp=npp_sort.get(i2);
																npp_sort.set(i2,npp_sort.get(i2+1)); 
																npp_sort.set(i2+1,num_temp);
																num_temp=num_npp.get(i2);
																num_npp.set(i2,num_npp.get(i2+1)); 
																num_npp.set(i2+1,num_temp);
															}

														}
													}
													// -1 becomes 0 after the increment below, so the
													// walk restarts from the smallest value with dl1
													// reset.
													i1 = -1;
													dl1=dl;
													new_save=true;
													save1=true;
												}
												else dl1++;
												i1++;
											}

											// Only a trimmed entry is written back as text. It is
											// "none" when no group and no header remain; otherwise
											// it is the header (if nstolad is not -1) followed by
											// "|" and five numbers for each kept group.
											if (save1)
											{
												if (npp.size()<=0&&nstolad==-1)temp="none";
												else temp="";
												if (nstolad!=-1)temp="a,"+Integer.toString(nstolad)+","+Integer.toString(nstrokad);
												for (int i2=0;i2<npp.size();i2++)
												{
													temp=temp+"|"+Integer.toString(pl.get(i2))+","+Integer.toString(pp.get(i2))+","+Integer.toString(npp.get(i2))+","+Integer.toString(nstolp1.get(i2))+","+Integer.toString(nstrokp1.get(i2));
												}
											}
											// The per-entry lists are cleared so the next file's
											// entry starts empty.
											pl.clear();
											pp.clear();
											npp.clear();
											nstolp1.clear();
											nstrokp1.clear();
											npp_sort.clear();
											num_npp.clear();
										}
									}
								}
								// One entry is added per pods line; since save writes one line per
								// file, this keeps pod aligned with way_files.
								pod.add(temp);
								temp="";
							}
							else temp=temp+text.substring(i,i+1);
						}
						// If any group was dropped in any entry, all pod entries are joined again
						// with newlines and written to the row. A toast reports podst, the number
						// of groups dropped.
						if (new_save)
						{
							String text_pod="";
							for(int i=0;i<pod.size();i++)
							{
								if (i==0)text_pod=pod.get(i);
								else text_pod=text_pod+"\n"+pod.get(i);
							}
							Toast toast = Toast.makeText(getApplicationContext(), addredmess.this.getBaseContext().getString(R.string.n126)+" "+Integer.toString(podst)+" "+addredmess.this.getBaseContext().getString(R.string.n127), Toast.LENGTH_SHORT);toast.show();
							ContentValues cv = new ContentValues();
							cv.put("pods", text_pod);
							switch (npotred)
							{
								case 1:
									database.update("linear", cv, "id = ?",new String[] { Integer.toString(idred) });
								break;
								case 2:
									database.update("date_time", cv, "id = ?",new String[] { Integer.toString(idred) });
								break;
							}
						
						}
						mAdapter.notifyDataSetChanged();
						listView5.smoothScrollToPosition(0);
					}
					// time_ras is "day|hour|min|sec" or "none"; "0|1|2|5" sets day 0, hour 1, min
					// 2 and sec 5.
					text=cursor.getString(cursor.getColumnIndex("time_ras"));
					if (!text.equalsIgnoreCase("none"))
					{
						k=0;
						temp="";
						for (int i=0;i<text.length();i++)
						{
							if (text.substring(i,i+1).equalsIgnoreCase("|")||i==text.length()-1)
							{
								if (i==text.length()-1)temp=temp+text.substring(i,i+1);
								k++;
								switch (k)
								{
									case 1: 
												day=Integer.valueOf(temp);
									break;
									case 2:
												hour=Integer.valueOf(temp);
									break;
									case 3:
												min=Integer.valueOf(temp);
									break;
									case 4:
												sec=Integer.valueOf(temp);
									break;
								}
								temp="";
							}
							else temp=temp+text.substring(i,i+1);
						}
						// Builds the same text as time_end, adds "0" when every part is zero, then
						// appends the stored message count; index 0 then gets the clock icon.
						message="0 ";
						if (day>0)message=message+Integer.toString(day)+" "+addredmess.this.getBaseContext().getString(R.string.n79);
						if (hour>0) 
						{
							// A length above 2 means a part already follows the "0 " prefix, so a
							// colon separates the next one; the same test is used in time_end.
							if (message.length()>2)message=message+":";
							message=message+Integer.toString(hour)+" "+addredmess.this.getBaseContext().getString(R.string.n80);
						}
						if (min>0) 
						{
							if (message.length()>2)message=message+":";
							message=message+Integer.toString(min)+" "+addredmess.this.getBaseContext().getString(R.string.n81);
						}
						if (sec>0) 
						{
							if (message.length()>2)message=message+":";
							message=message+Integer.toString(sec)+" "+addredmess.this.getBaseContext().getString(R.string.n99);
						}
						if (day==0&&hour==0&&min==0&&sec==0)message=message+"0";
						message=message+", "+Integer.toString(cursor.getInt(cursor.getColumnIndex("kol_contacts")));
						SpannableString textpod = new SpannableString(message);
						ImageSpan icon = new ImageSpan(addredmess.this,R.drawable.clock,DynamicDrawableSpan.ALIGN_BASELINE);
						textpod.setSpan(icon,0, 1,Spanned.SPAN_COMPOSING); 
						textView21.setText(textpod); 
					}
				break;
				}
			}	
			cursor.close();
			mProgressDialog.dismiss();
		}	    	   
	}
	.sendEmptyMessageDelayed(0, 1000);

}

/**
 * Returns the length of textmessage with each smiley counted as one character, since settextsmiles
 * shows one icon per smiley.
 */
public int dlina_message()
{
	// Same list and order as in settextsmiles. The list is searched from its end, so "Др:-)" (11)
	// and "O:-)" (20) are found before the ":-)" (0) that ends them.
	String []smiles={":-)",":-(",";-)",":-П","=-Др",":-*",":Др","Б-)",":-$",":-!",":-[","Др:-)",":-\\",":'(",":-Х",":-Д",":-P","=-O",":O","B-)","O:-)",":-X",":-D"};
	int sm,i,dl;
	ArrayList<Integer> nump=new ArrayList<Integer>();
	ArrayList<Integer> size=new ArrayList<Integer>();
	int sizesm=0;
	String text=textmessage;
	for (i=smiles.length-1;i>=0;i--)
	{
		do
		{
			// Each hit adds the smiley's length to sizesm and is overwritten with as many zeros.
			// This lets indexOf move on to the next one, and stops a shorter smiley inside it from
			// matching again. replaceFirst takes a regex, hence the escaped brackets, asterisk,
			// dollar sign and backslash.
			sm=text.indexOf(smiles[i]);
			if (sm>=0)
			{
				sizesm=sizesm+smiles[i].length();
				switch (i)
				{
					case 0:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-\\)","000");break;
					case 1:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-\\(","000");break;
					case 2:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(";-\\)","000");break;
					case 3:	nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-П","000");break;
					case 4:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst("=-Др","0000");break;
					case 5:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-\\*","000");break;
					case 6:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":Др","000");break;
					case 7:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst("Б-\\)","000");break;
					case 8:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-\\$","000");break;
					case 9:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-!","000");break;
					case 10:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-\\[","000");break;
					case 11:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst("Др:-\\)","00000");break;
					case 12:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-\\\\","000");break;
					case 13:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":'\\(","000");break;
					case 14:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-Х","000");break;
					case 15:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-Д","000");break;
					case 16:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-P","000");break;
					case 17:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst("=-O","000");break;
					case 18:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":O","00");break;
					case 19:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst("B-\\)","000");break;
					case 20:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst("O:-\\)","0000");break;
					case 21:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-X","000");break;
					case 22:nump.add(sm);size.add(smiles[i].length());text=text.replaceFirst(":-D","000");break;
				}
			}
		}
		while (sm>=0);
	}
	// Text length, minus the smiley characters, plus one per smiley. "Hi :-) :O" has 9 characters
	// and two smileys of 3 and 2 characters, so 9-5+2 = 6.
	dl=textmessage.length()-sizesm+nump.size();
	return dl;
}

/**
 * In edit mode, resets the stored estimate of row idred to "none" and clears its text; in new mode
 * it does nothing. It is called after changes to contacts or files, because the old count and time
 * no longer hold.
 */
public void setemtytime()
{
	if (MainActivity.vub==2)
	{
		ContentValues cv = new ContentValues();
		cv.put("time_ras", "none");
		switch (npotred)
		{
			case 1:
				database.update("linear", cv, "id = ?",new String[] { Integer.toString(idred) });
			break;
			case 2:
				database.update("date_time", cv, "id = ?",new String[] { Integer.toString(idred) });
			break;
		}
		textView21.setText("");
	}	
}
/**
 * Checks that a message and at least one contact or file are chosen. After a one-second delay it
 * builds the row, inserts it (new mode) or updates row idred (edit mode), and closes the activity.
 */
public void save()
{
	final ProgressDialog mProgressDialog = new ProgressDialog(this);
	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	mProgressDialog.setMessage(this.getString(R.string.n129));
	// kol_messages is reset here and recomputed only when the estimate runs, so with SETTIME not 0
	// the row stores a count of 0.
	kol_messages=0;
	if (nmessage.length()==0)
	{
		Toast toast = Toast.makeText(getApplicationContext(), R.string.n72, Toast.LENGTH_SHORT);toast.show();
		return;
	}
	if (name_contacts.size()==0&&way_files.size()==0)
	{
		Toast toast = Toast.makeText(getApplicationContext(), R.string.n73, Toast.LENGTH_LONG);toast.show();
		return;
	}
	mProgressDialog.show();
	new Handler() 
	{
		public void handleMessage(Message msg)
		{
			int time_sec=-1;
			// A cancelled estimate leaves stop set; this estimate runs whole.
			stop=false;
			// With the SETTIME setting at 0 the estimate is computed while saving; any other value
			// skips it and stores "none" as the time.
			if (MainActivity.mSettings.getInt("SETTIME",0)==0)
			{
				time_sec=time_sec();
				if (time_sec==-1)return;
				else time_end(time_sec);
			}
			final ContentValues cv = new ContentValues();
			cv.put("name_message", nmessage);
			String text_contacts="";
			// Contact ids are joined by newlines, the format setdanred splits. Display lines and
			// numbers are not stored; setdanred reads them again from the device contacts on load.
			if (contacts.size()>0)
			{
				for(int i=0;i<id_contacts.size();i++)
				{
					if (i==0)text_contacts=text_contacts+id_contacts.get(i);
					else text_contacts=text_contacts+"\n"+id_contacts.get(i);
				}
			}
			else text_contacts="none";
			cv.put("name_contacts", text_contacts);
			// files and pods are joined the same way, one line per index, so pods line k belongs
			// to files line k.
			if (way_files.size()>0)
			{
				text_contacts="";
				for(int i=0;i<way_files.size();i++)
				{
					if (i==0)text_contacts=text_contacts+way_files.get(i);
					else text_contacts=text_contacts+"\n"+way_files.get(i);
				}
			}
			else text_contacts="none";
			cv.put("files", text_contacts);
			if (pod.size()>0)
			{
				text_contacts="";
				for(int i=0;i<pod.size();i++)
				{
					if (i==0)text_contacts=text_contacts+pod.get(i);
					else text_contacts=text_contacts+"\n"+pod.get(i);
				}
			}
			else text_contacts="none";
			cv.put("pods", text_contacts);
			// time_ras is stored as day|hour|min|sec, for example "0|1|2|5", the format setdanred
			// parses.
			if (MainActivity.mSettings.getInt("SETTIME",0)==0)text_contacts=Integer.toString(day)+"|"+Integer.toString(hour)+"|"+Integer.toString(min)+"|"+Integer.toString(sec);
			else text_contacts="none";
			if (time_sec==-1)text_contacts="none";
			cv.put("time_ras", text_contacts);
			cv.put("kol_contacts", kol_messages);
			// In new mode a dialog asks which table receives the new row; the progress dialog is
			// dismissed once a choice is made.
			if (MainActivity.vub==1)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(addredmess.this);
				builder.setTitle(R.string.n93).setIcon(R.drawable.message1)
				.setItems(R.array.fvub5, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{               
						int id;
						SharedPreferences.Editor editor = MainActivity.mSettings.edit();
						switch (which)
						{
							case 0:
								// Ids come from the ID1 counter in settings: the current value
								// becomes the row id, and the incremented value is stored back for
								// the next row.
								id = MainActivity.mSettings.getInt("ID1", 0);
								cv.put("id",id);
								MainActivity.id1.add(id);
								id++;
							   editor.putInt("ID1", id);
							   editor.apply();
							   cv.put("time_per", "none");
							   database.insert("linear","name_message", cv);
							   // MainActivity's parallel lists each get one value for the new row,
							   // and line records table 1.
							   setResult(RESULT_OK);
							   MainActivity.line=1;
							   MainActivity.message.add(nmessage);
							   MainActivity.kcontacts.add(name_contacts.size());
							   MainActivity.kfiles.add(way_files.size());
							   if (MainActivity.mSettings.getInt("SETTIME",0)==0)
							   {
							  		// substring(2) drops the "0 " placeholder prefix from the
							  		// estimate text.
							  		message=message.substring(2, message.length());
							   	MainActivity.tsend.add(message);
							   }
							   else MainActivity.tsend.add("none");
								MainActivity.kolm1.add(kol_messages);
								mProgressDialog.dismiss();
								finish();
							break;
							case 1:
								// Same as above, using the ID2 counter and the "date_time" table;
								// the date, time and interval columns start as "none", and line
								// records table 2.
								id = MainActivity.mSettings.getInt("ID2", 0);
								cv.put("id", id);
								MainActivity.id2.add(id);
								id++;
							   editor.putInt("ID2", id);
							   editor.apply();
							   cv.put("date_start", "none");
								cv.put("time_start", "none");
							   cv.put("date_next_start", "none");
							   cv.put("time_next_start", "none");
							   cv.put("interval", "none");
								database.insert("date_time","name_message", cv);
								MainActivity.message2.add(nmessage);
							   MainActivity.kcontacts2.add(name_contacts.size());
							   MainActivity.kfiles2.add(way_files.size());
							   if (MainActivity.mSettings.getInt("SETTIME",0)==0)
							   {
							   	message=message.substring(2, message.length());
							   	MainActivity.tsend2.add(message);
							   }
							   else MainActivity.tsend2.add("none");
							   MainActivity.data2.add("none");
							   MainActivity.time2.add("none");
							   MainActivity.data3.add("none");
							   MainActivity.time3.add("none");
							   MainActivity.timep.add("none");
                        MainActivity.kolm2.add(kol_messages);
							   MainActivity.znak.add(0);
							   setResult(RESULT_OK);
							   MainActivity.line=2;
								mProgressDialog.dismiss();
							   finish();
							break;
						}
					}
				});
			   builder.show(); 
			}
			if (MainActivity.vub==2)
			{
				// In edit mode the same values overwrite row idred in the table chosen by npotred.
				switch (npotred)
				{
					case 1:
						database.update("linear", cv, "id = ?",new String[] { Integer.toString(idred) });
					break;
					case 2:
						database.update("date_time", cv, "id = ?",new String[] { Integer.toString(idred) });
					break;
				}
				setResult(RESULT_OK);
				mProgressDialog.dismiss();
				finish();
			}
			
		}	    	   
	}
	.sendEmptyMessageDelayed(0, 1000);
}
/**
 * Splits a count of seconds into day, hour, min and sec by repeated subtraction and writes the
 * readable form into message. It returns 0, or -1 for an input of -1, which leaves every field as
 * it was.
 */
public int time_end(int time)
{
	if (time!=-1)
	{
		sec=0;min=0;hour=0;day=0;
		sec=time;
		if (sec>=60)
		{
		   // Subtracts 60 until the value goes negative, counting whole minutes, then adds 60
		   // back. 3725 leaves min 62 and sec 5; the next blocks carry 62 min into 1 hour and 2
		   // min.
		   while (true) 
		   {
		      sec=sec-60;
		      if (sec<0)break;
		      min=min+1;
		   } 
		   sec=sec+60;
		}
		if (min>=60)
		{
		   while (true) 
		   {
		      min=min-60;
		      if (min<0)break;
		      hour=hour+1;
		   } 
		   min=min+60;
		}
		if (hour>=24)
		{
		   while (true) 
		   {
		      hour=hour-24;
		      if (hour<0)break;
		      day=day+1;
		   } 
		   hour=hour+24;
		}
		// Zero parts are left out, so 3725 gives "0 1 X:2 Y:5 Z", with X, Y and Z the strings n80,
		// n81 and n99. An input of 0 leaves just "0 ".
		message="0 ";
		if (day>0)message=message+Integer.toString(day)+" "+addredmess.this.getBaseContext().getString(R.string.n79);
		if (hour>0) 
		{
			if (message.length()>2)message=message+":";
			message=message+Integer.toString(hour)+" "+addredmess.this.getBaseContext().getString(R.string.n80);
		}
		if (min>0) 
		{
			if (message.length()>2)message=message+":";
			message=message+Integer.toString(min)+" "+addredmess.this.getBaseContext().getString(R.string.n81);
		}
		if (sec>0) 
		{
			if (message.length()>2)message=message+":";
			message=message+Integer.toString(sec)+" "+addredmess.this.getBaseContext().getString(R.string.n99);
		}
		return 0;
	}
	return -1;
}

/**
 * Estimates sending time in seconds and counts messages into kol_messages, from the selected
 * contacts and the readable files. Returns 0 early when stop is set.
 */
public int time_sec()
{
	String text,chislo;
	FileReader fr;int strok,stol,k,km,time_sms,time_email,ke,kp;
	VCardReader reader;
	time_sms=MainActivity.tsms;
	// Email time uses the same MainActivity.tsms value as SMS time.
	time_email=MainActivity.tsms;
	int time=0;
	kol_messages=0;
	boolean []sig=new boolean[1];
	sig[0]=false;
	if (name_contacts.size()>0)
	{
		// kp counts phone numbers and ke counts email addresses; each joined string counts as one
		// plus its newlines.
		ke=0;kp=0;
		for (int i=0;i<name_contacts.size();i++)
		{
			if (!phones.get(i).equalsIgnoreCase("none"))
			{
				kp++;kol_messages++;
				text=phones.get(i);
				for (int j=0;j<text.length();j++)
				{
					if (text.substring(j,j+1).equalsIgnoreCase("\n"))
					{
						kp++;kol_messages++;
					}
				}
			}
			if (!emails.get(i).equalsIgnoreCase("none"))
			{
				ke++;kol_messages++;
				text=emails.get(i);
				for (int j=0;j<text.length();j++)
				{
					if (text.substring(j,j+1).equalsIgnoreCase("\n"))
					{
						kol_messages++;ke++;
					}
				}
			}
			if (stop)return 0;
		}
		// Per-message time multiplied by the numbers and addresses, plus half a second per contact
		// by integer division. With tsms 5 and contacts ("a\nb", "none") and ("c", "d"): kp is 3,
		// ke is 1, and the time is 15+5+1 = 21.
		time=time_sms*kp+time_email*ke+name_contacts.size()/2;
	}
	if (way_files.size()>0)
	{
		for (int i=0;i<way_files.size();i++)
		{
			if (stop)return 0;
			File file = new File(way_files.get(i));
			// Unreadable files are skipped and add nothing.
			if (file.canRead()) 
			{
				km=0;
				// Each non-empty line of a .txt is one message: lines with "@" add email time,
				// others SMS time. At the end of the file, half a second per message, by integer
				// division, is added. Read errors are printed, and the sums made so far are kept.
				if (way_files.get(i).toLowerCase().endsWith(".txt"))
				{
					try 
					{ 
						fr = new FileReader(way_files.get(i)); 
						BufferedReader br = new BufferedReader(fr);
						while (true) 
						{
						    String line = br.readLine();
						    if (line == null)
						    {
						    	time=time+km/2;
						    	br.close(); 
						    	break;
						    }
						    else
						    {
						    	if (sig[0])return -1;
						    	if (line.length()>0)
						    	{
						    		if (line.indexOf("@")!=-1)time=time+time_email;
						    		else time=time+time_sms;
						    		kol_messages++;
						    		km++;
						    	}
						    }
						}  
					} catch (FileNotFoundException e) { e.printStackTrace();}catch (IOException e) { e.printStackTrace();} 
				}
				// In a .vcf, every phone number and every email of every card is one message; half
				// a second per message is added after the last card.
				if (way_files.get(i).toLowerCase().endsWith(".vcf"))
				{
					reader=null;
					try {reader = new VCardReader(file);} catch (FileNotFoundException e) {e.printStackTrace();}
					VCard vcard;
					try 
					{
						while ((vcard = reader.readNext()) != null)
						{ 
							if (sig[0])return -1;
							if (vcard.getTelephoneNumbers().size()>0)
							{
								for (int i1=0;i1<vcard.getTelephoneNumbers().size();i1++)
								{
									time=time+time_sms;
									kol_messages++;
									km++;
								}
							}
							if (vcard.getEmails().size()>0)
							{
								for (int i1=0;i1<vcard.getEmails().size();i1++)
								{
									time=time+time_email;
				 		    		kol_messages++;
				 		    		km++;
								}
							}	
						}
						time=time+km/2;
						reader.close();
					}catch (IOException e1) { e1.printStackTrace();};
				}
				// An .xls counts only when its pod entry has the "a,<column>,<row>" header. Then
				// every non-empty cell of that column, from that row down on the first sheet, is
				// one message with email time.
				if (way_files.get(i).toLowerCase().endsWith(".xls"))
				{
					text=pod.get(i);
					chislo="";
					strok=0;
					stol=0;
					if (!text.equalsIgnoreCase("none"))
					{
						if (text.substring(0,1).equalsIgnoreCase("a"))
						{
							for (int i1=2;i1<text.length();i1++)
							{
								if (!text.substring(i1,i1+1).equalsIgnoreCase(",")&&!text.substring(i1,i1+1).equalsIgnoreCase("|"))chislo=chislo+text.substring(i1,i1+1);
								if (text.substring(i1,i1+1).equalsIgnoreCase(","))
								{
									stol=Integer.valueOf(chislo);
									chislo="";
								}
								if (text.substring(i1,i1+1).equalsIgnoreCase("|")||i1==text.length()-1)
								{
									strok=Integer.valueOf(chislo);
									break;
								}
							}
							// When a "|" is present and MainActivity.maxsizesms is at most 70, the
							// groups are parsed into mp, one column per group. k is one plus the
							// count of "|" after the first one, which is the number of groups.
							if (text.indexOf("|")!=-1&&MainActivity.maxsizesms<=70)
							{
								k=1;
								for (int b=text.indexOf("|")+1;b<text.length();b++)
								{
									if (text.substring(b,b+1).equalsIgnoreCase("|"))k++;
								}
								int [][] mp=new int[5][k];
								int j5,i5,b=text.indexOf("|")+1;
								for (j5=0;j5<k;j5++)
								{
								   for (i5=0;i5<5;i5++)
								   {
								      chislo="";
								      do
								      {
								         if (!text.substring(b,b+1).equalsIgnoreCase(",")&&!text.substring(b,b+1).equalsIgnoreCase("|"))chislo=chislo+text.substring(b,b+1);
								         if (text.substring(b,b+1).equalsIgnoreCase(",")||text.substring(b,b+1).equalsIgnoreCase("|")||b==text.length()-1)
									      {
									         mp[i5][j5]=Integer.valueOf(chislo);
								            b++;
									         break;
									      }
								         b++;
								      }
								      while (true);
								   }
								}
							}
							try
							{
								Workbook wrk;
								wrk = Workbook.getWorkbook(file);
								Sheet sheet = wrk.getSheet(0);
								int allstrok=sheet.getRows();
								if (allstrok>0)
								{
									// getCell takes the column first and then the row, so stol is
									// the column and strok the first row read.
									for (int i1=strok;i1<allstrok;i1++)
									{
				 		    				if (sig[0])return -1;
										if (sheet.getCell(stol, i1).getContents().length()>0)
										{
											kol_messages++;
											km++;
											time=time+time_email;
										}
									}
									time=time+km/2;
								}
								wrk.close();
							}catch (IOException e) { e.printStackTrace(); }catch (BiffException e) { e.printStackTrace(); }
						}
					}
				}
			}
		}
		return time;
	}
	return time;
}
/**
 * Lists every device phone row with its numbers and emails, sorted by name, in a multi-choice
 * dialog, and appends the checked entries to the selected contacts. The picker lists are filled
 * fresh each time and cleared by the dialog's OK or cancel button.
 */
public void onClickAdd(View v) 
{
	final ProgressDialog mProgressDialog = new ProgressDialog(this);
	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	mProgressDialog.setMessage(this.getString(R.string.n20));
	mProgressDialog.show(); 
	new Handler() 
	{
		public void handleMessage(Message msg)
		{
			String nphones,emails,temp1,temp2;
			cursor_global=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},null, null, null);
			if (cursor_global.getCount()>0)
			{
				// One picker entry per phone row, so a contact with two numbers appears twice,
				// each entry carrying both numbers.
				while (cursor_global.moveToNext())
				{
					id1.add(cursor_global.getString(0));
					name_contacts1.add(cursor_global.getString(1));
					Cursor nphone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.NUMBER},ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id1.get(id1.size()-1), null, null);
					nphones="";
					int k=0;
					if (nphone.getCount()>0)
					{
						while (nphone.moveToNext())
						{ 
							if (k==0)nphones=nphones+nphone.getString(nphone.getColumnIndex(CommonDataKinds.Phone.NUMBER));
							else nphones=nphones+"\n"+nphone.getString(nphone.getColumnIndex(CommonDataKinds.Phone.NUMBER));
							k++;
						}
					}
					else nphones="none";
					phones1.add(nphones);
					nphone.close();
					emails="";
					Cursor email = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null,ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id1.get(id1.size()-1), null, null);
					k=0;
					if (email.getCount()>0)
					{
						while (email.moveToNext())
						{ 
							if (k==0)emails=emails+email.getString(email.getColumnIndex(CommonDataKinds.Email.DATA));
							else emails=emails+"\n"+email.getString(email.getColumnIndex(CommonDataKinds.Email.DATA));
							k++;
						}
					}
					else emails="none";
					emails1.add(emails);
					email.close();
				}
				cursor_global.close();
				int i,j;
				// Bubble sort by lower-cased name, swapping all four lists together so that one
				// index keeps naming one contact.
				for (i=0;i<name_contacts1.size();i++)
				{
					for (j=0;j<name_contacts1.size()-1;j++)
					{
						temp1=name_contacts1.get(j);
						temp2=name_contacts1.get(j+1);
						temp1=temp1.toLowerCase();
						temp2=temp2.toLowerCase();
						if (temp1.compareTo(temp2)>0)
						{
							temp1=id1.get(j);
							temp2=id1.get(j+1);
							id1.set(j,temp2);
							id1.set(j+1, temp1);
							temp1=name_contacts1.get(j);
							temp2=name_contacts1.get(j+1);
							name_contacts1.set(j,temp2);
							name_contacts1.set(j+1, temp1);
							temp1=phones1.get(j);
							temp2=phones1.get(j+1);
							phones1.set(j,temp2);
							phones1.set(j+1, temp1);
							temp1=emails1.get(j);
							temp2=emails1.get(j+1);
							emails1.set(j,temp2);
							emails1.set(j+1, temp1);
						}
					}
				}
				// Picker text: the name, then numbers and emails on further lines, leaving out
				// whichever is "none".
				final String[] contactsArray = new String[name_contacts1.size()]; 
				for (i=0;i<name_contacts1.size();i++)
				{
					if (phones1.get(i).equalsIgnoreCase("none")&&emails1.get(i).equalsIgnoreCase("none"))
						contactsArray[i]= name_contacts1.get(i);
					if (!phones1.get(i).equalsIgnoreCase("none")&&!emails1.get(i).equalsIgnoreCase("none"))
						contactsArray[i]= name_contacts1.get(i)+"\n"+phones1.get(i)+"\n"+emails1.get(i);
					if (!phones1.get(i).equalsIgnoreCase("none")&&emails1.get(i).equalsIgnoreCase("none"))
						contactsArray[i]= name_contacts1.get(i)+"\n"+phones1.get(i);
					if (phones1.get(i).equalsIgnoreCase("none")&&!emails1.get(i).equalsIgnoreCase("none"))
						contactsArray[i]= name_contacts1.get(i)+"\n"+emails1.get(i);
				}
				// The multi-choice listener records each toggle here, and the OK handler reads the
				// final state from it.
				final boolean []checkedItemsArray=new boolean[contactsArray.length];
				for (i=0;i<checkedItemsArray.length;i++)checkedItemsArray[i]=false; 
				AlertDialog.Builder builder = new AlertDialog.Builder(addredmess.this);
				builder.setTitle(R.string.n17)
				.setIcon(R.drawable.message1)
				.setMultiChoiceItems(contactsArray, checkedItemsArray, new DialogInterface.OnMultiChoiceClickListener() 
				{@Override public void onClick(DialogInterface dialog, int which, boolean isChecked){checkedItemsArray[which] = isChecked;}})
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						String text;
						for (int i = 0; i < contactsArray.length; i++)
						{
							if (checkedItemsArray[i])
							{
								id_contacts.add(id1.get(i));
								name_contacts.add(name_contacts1.get(i));
								phones.add(phones1.get(i));
								// The handler's local emails string hides the field of the same
								// name, so the field is reached through addredmess.this.
								addredmess.this.emails.add(emails1.get(i));
								text=name_contacts1.get(i)+"\n";
								if (phones.get(phones.size()-1).equalsIgnoreCase("none"))text=text+"0 - "+addredmess.this.getBaseContext().getString(R.string.n100);
								else
								{
									int k=1;
									String text1=phones.get(phones.size()-1);
									for (int i1=0;i1<text1.length();i1++)if (text1.substring(i1,i1+1).equalsIgnoreCase("\n"))k++;
									text=text+Integer.toString(k)+" - "+addredmess.this.getBaseContext().getString(R.string.n100);
								}
								if (addredmess.this.emails.get(addredmess.this.emails.size()-1).equalsIgnoreCase("none"))text=text+" 0 - "+addredmess.this.getBaseContext().getString(R.string.n101);
								else
								{
									int k=1;
									String text1=addredmess.this.emails.get(addredmess.this.emails.size()-1);
									for (int i1=0;i1<text1.length();i1++)if (text1.substring(i1,i1+1).equalsIgnoreCase("\n"))k++;
									text=text+" "+Integer.toString(k)+" - "+addredmess.this.getBaseContext().getString(R.string.n101);
								}
								contacts.add(text);
							}
						}
						adapter.notifyDataSetChanged();
						listView4.smoothScrollToPosition(0);
						// Adding contacts marks the mailing as changed and clears the stored
						// estimate; the picker lists are emptied for the next use.
						save=true;
						id1.clear();
						name_contacts1.clear();
						phones1.clear();
						emails1.clear();
						setemtytime();
						Toast toast = Toast.makeText(getApplicationContext(), R.string.n23, Toast.LENGTH_SHORT);toast.show();
						mProgressDialog.dismiss();
					}
				})
				.setNegativeButton(R.string.n2, new DialogInterface.OnClickListener() 
				{
						public void onClick(DialogInterface dialog, int id) 
						{
							id1.clear();
							name_contacts1.clear();
							phones1.clear();
							emails1.clear();
						   mProgressDialog.dismiss();
							dialog.cancel();
						}
				});
				builder.show();   
			}
			else
			{
				// With no phone rows, no picker is shown.
				cursor_global.close();
				Toast toast = Toast.makeText(getApplicationContext(), R.string.n49, Toast.LENGTH_SHORT);toast.show();
				mProgressDialog.dismiss();
			}

		}	    	   
	}
	.sendEmptyMessageDelayed(0, 1000);
}
/**
 * Copies the checked contacts into the static name_contacts2, phones2 and emails2 lists and opens
 * see_contacts. With none checked, a toast is shown instead.
 */
public void onClickContacts(View v) 
{
	if (contacts.size()>0) 
	{
		int size=0;
		// A one-element array lets the anonymous button listener set the flag, because a captured
		// local must be final.
		final boolean []sig=new boolean[1];
		sig[0]=false;
		final ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(this.getString(R.string.n103));
		mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.n74), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				sig[0]=true;
				name_contacts2.clear();
				phones2.clear();
				emails2.clear();
				mProgressDialog.dismiss();
			}
		});
		mProgressDialog.show();
		SparseBooleanArray chosen = listView4.getCheckedItemPositions();
		// The array may hold positions that were checked and later cleared, so each value is
		// tested. keyAt gives the list position, which indexes the parallel lists.
		for (int i=0; i < chosen.size(); i++)
		{
			if (chosen.valueAt(i)) 
			{
				if (sig[0])return;
				size++;
				name_contacts2.add(name_contacts.get(chosen.keyAt(i)));
				phones2.add(phones.get(chosen.keyAt(i)));
				emails2.add(emails.get(chosen.keyAt(i)));
			}
		}
		if (size==0)
		{
			Toast toast = Toast.makeText(getApplicationContext(), R.string.n102, Toast.LENGTH_SHORT);toast.show();
			mProgressDialog.dismiss();
		}
		else
		{
			mProgressDialog.dismiss();
	   	Intent intent = new Intent(this, see_contacts.class);
			startActivity(intent);
		}
	}
	else
	{
		Toast toast = Toast.makeText(getApplicationContext(), R.string.n102, Toast.LENGTH_SHORT);toast.show();
	}
}
//delet contacts
public void onClickDel(View v) 
{
	// Positions checked in listView4. The handler below writes false into this same array for
	// removed rows.
	final SparseBooleanArray chosen = listView4.getCheckedItemPositions();
	if (chosen.size()>0)
	{
		final ArrayList <String>name_contacts5 = new ArrayList<String>();
		final ArrayList <String>phones5 = new ArrayList<String>();
		final ArrayList <String>emails5 = new ArrayList<String>();
		final ArrayList <String>contacts5 = new ArrayList<String>();
		final ArrayList <String>id_contacts5 = new ArrayList<String>();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.h2);
		builder.setIcon(R.drawable.message1);
		builder.setMessage(R.string.n21);
		builder.setPositiveButton(R.string.n10, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				final ProgressDialog mProgressDialog = new ProgressDialog(addredmess.this);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage(addredmess.this.getString(R.string.n105));
				mProgressDialog.show();
				// Runs two seconds later on the UI thread. Rows whose position is not checked are
				// copied aside, the five lists are emptied and refilled with them, and each
				// checked position is set to false so no check is left on the rows that move up.
				new Handler() 
				{
					public void handleMessage(Message msg)
					{
						textView21.setText("");
						for (int i=0; i < contacts.size(); i++)
						{
							if (!chosen.get(i))
							{
								name_contacts5.add(name_contacts.get(i));
								phones5.add(phones.get(i));
								emails5.add(emails.get(i));
								contacts5.add(contacts.get(i));
								id_contacts5.add(id_contacts.get(i));
							}
							else chosen.put(i, false);
						}
						// The lists are refilled in place rather than replaced, because the
						// adapter holds the contacts list itself.
						name_contacts.clear();
						phones.clear();
						emails.clear();
						contacts.clear();
						id_contacts.clear();
						for (int i=0; i < contacts5.size(); i++)
						{
							name_contacts.add(name_contacts5.get(i));
							phones.add(phones5.get(i));
							emails.add(emails5.get(i));
							contacts.add(contacts5.get(i));
							id_contacts.add(id_contacts5.get(i));
						}
						adapter.notifyDataSetChanged();
						checkBox3.setChecked(false);
						save=true;
						mProgressDialog.dismiss(); 
					}	    	   
				}
				.sendEmptyMessageDelayed(0, 2000);
				// These lines run at once, before the delayed removal, so the toast appears while
				// the progress dialog is still showing.
				listView4.smoothScrollToPosition(0);
				setemtytime();
				Toast toast = Toast.makeText(getApplicationContext(), R.string.n22, Toast.LENGTH_SHORT);toast.show();
			}
		});
		builder.setNegativeButton(R.string.n11, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) {}
		});
		builder.setCancelable(true);
		builder.show();
	}
}

/**
 * Select-all box: sets every row's check to the box's state. With no contacts, the box is simply
 * unchecked again.
 */
public void onSelect(View v) 
{
	if (phones.size()>0)
	{
		SparseBooleanArray chosen = listView4.getCheckedItemPositions();
		for (int i=0; i < phones.size();i++)
		{
			if (checkBox3.isChecked()) chosen.put(i, true);
			else chosen.put(i, false);
		}
		adapter.notifyDataSetChanged();
	}
	else
	{
		if (checkBox3.isChecked())checkBox3.setChecked(false);
	}
}

/**
 * Opens the file picker. win=1 makes onActivityResult add the returned path, and viewf is set on
 * meneger_files before it starts.
 */
public void onClickAdd1(View v) 
{
	Intent intent = new Intent(this, meneger_files.class);
	win=1;
	meneger_files.viewf=1;
	startActivityForResult(intent, 0);
}

/**
 * True when the pod entry at p starts with "a", that is, when it has the column-and-row header.
 * The entry must not be empty, or substring(0,1) throws.
 */
public boolean null_pod(int p)
{
	return pod.get(p).substring(0, 1).equalsIgnoreCase("a");
}


/**
 * Counts, into the shared mas array, the "|" groups of pod entry p and the groups whose fifth
 * number is -1; callers zero mas first. Reading starts after the first "|" when there is a header,
 * otherwise at 0. t counts commas, and the fifth field is read from the fourth comma to the next
 * "|" or the end. "|1,2,3,4,-1|5,6,7,8,2" gives mas[0] 2 and mas[1] 1.
 */
public void prov_pod(int p)
{
	String text,chislo;
	text=pod.get(p);
	chislo="";
	for (int i=0;i<text.length();i++)if (text.substring(i,i+1).equalsIgnoreCase("|"))mas[0]++;
	if (mas[0]>0)
	{
		int pol=0,t=0;
		if (null_pod(p))pol=text.indexOf("|")+1;
		for (int i=pol;i<text.length();i++)
		{
			if (t==4)
			{
				if (!text.substring(i,i+1).equalsIgnoreCase(",")&&!text.substring(i,i+1).equalsIgnoreCase("|"))chislo=chislo+text.substring(i,i+1);
				if (text.substring(i,i+1).equalsIgnoreCase("|")||i==text.length()-1)
				{
					if (Integer.valueOf(chislo)==-1)mas[1]++;
					t=0;
					chislo="";
				}
			}
			if (text.substring(i,i+1).equalsIgnoreCase(","))t++;
		}
	}
}

/**
 * After confirmation, removes every file and its pod entry, then clears the estimate.
 */
public void onClickDel1(View v) 
{
	if (way_files.size()>0)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.h2);
		builder.setIcon(R.drawable.message1);
		builder.setMessage(R.string.n50);
		builder.setPositiveButton(R.string.n10, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				way_files.clear();
				pod.clear();
				mAdapter.notifyDataSetChanged();
				save=true;
				textView21.setText("");
				setemtytime();
			}
		});
		builder.setNegativeButton(R.string.n11, new DialogInterface.OnClickListener()
		{public void onClick(DialogInterface dialog, int id) {}});
		builder.setCancelable(true);
		builder.show();
	}
}

/**
 * Handles the child activity named by win; only RESULT_OK is acted on.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode,Intent data) 
{
	super.onActivityResult(requestCode, resultCode, data);
	if (resultCode==RESULT_OK)
	{
		if (win==1)
		{
			for (int i=0;i<way_files.size();i++)
			{
				// A path already in the list, compared ignoring case, is refused with a toast.
				if (way_files.get(i).equalsIgnoreCase(data.getStringExtra(meneger_files.wfile)))
				{
					Toast toast = Toast.makeText(getApplicationContext(), R.string.n48, Toast.LENGTH_LONG);toast.show();
					return;
				}
			}
			way_files.add(data.getStringExtra(meneger_files.wfile));
			// A new file starts with pod "none", so both lists keep the same length.
			pod.add("none");
			save=true;
			textView21.setText("");
			setemtytime();
			mAdapter.notifyDataSetChanged();
			listView5.smoothScrollToPosition(way_files.size()-1);
		}
		// New message topic from select_mess; setmessage loads and shows its body.
		if (win==2)
		{
			nmessage=data.getStringExtra(select_mess.nmessage);
			save=true;
			textView21.setText("");
			setmessage();
		}
		// After pod_text returns OK, the file list is redrawn and the estimate is cleared.
		if (win==3)
		{
			mAdapter.notifyDataSetChanged();
			textView21.setText("");
			setemtytime();
			listView5.smoothScrollToPosition(pos);
			
		}
	}
}

/**
 * Finds the first saved message whose topic equals nmessage, ignoring case, and shows its topic
 * and body, with smiley icons when settextsmiles finds any. textmessage keeps the raw body. If
 * nothing matches, the screen is left unchanged.
 */
public void setmessage()
{
	Cursor cursor=database.query("messages", new String[] {"tema", "message"},null, null, null, null, null);
	while (cursor.moveToNext())
	{
		if (nmessage.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("tema"))))
		{
			textView13.setText(nmessage);
			if (settextsmiles(cursor.getString(cursor.getColumnIndex("message"))))editText6.setText(textmess);
			else editText6.setText(cursor.getString(cursor.getColumnIndex("message"))); 
			textmessage=cursor.getString(cursor.getColumnIndex("message"));
			break;
		}
	}
	cursor.close();
}

/**
 * The message picker opens only when the "messages" table has rows; the cursor is used just for
 * its count.
 */
public void onClickChooseM(View v)
{
	Cursor cursor=database.query("messages", new String[] {"tema"},null, null, null, null, null);
	if (cursor.getCount()>0)
	{
		cursor.close();
		Intent intent = new Intent(this, select_mess.class);
		win=2;
		startActivityForResult(intent, 0);
	}
	else
	{
		cursor.close();
		Toast toast = Toast.makeText(getApplicationContext(), R.string.n54, Toast.LENGTH_LONG);toast.show();
	}
}

/**
 * Turns text into textmess, with each smiley shown as an icon. It returns whether any smiley was
 * found, and textmess is rebuilt only in that case.
 */
public boolean settextsmiles(String text)
{
	String []smiles={":-)",":-(",";-)",":-П","=-Др",":-*",":Др","Б-)",":-$",":-!",":-[","Др:-)",":-\\",":'(",":-Х",":-Д",":-P","=-O",":O","B-)","O:-)",":-X",":-D"};
	boolean rez=false;
	ArrayList<Integer> numicon=new ArrayList<Integer>();
	ArrayList<Integer> posicon=new ArrayList<Integer>();
	ArrayList<Integer> posicon2=new ArrayList<Integer>();
	int sm,i;
	ImageSpan icon=null;
	// From the end of the list, so that "Др:-)" (11) and "O:-)" (20) are found before ":-)" (0).
	for (i=smiles.length-1;i>=0;i--)
	{
		do
		{
			sm=text.indexOf(smiles[i]);
			if (sm>=0)
			{
				// Each hit records an icon number and its start and end, and is overwritten by
				// zeros of equal length, so later positions stay valid in the final string. Cases
				// 16 to 22 reuse the icons of cases 3, 4, 6, 7, 11, 14 and 15.
				switch (i)
				{
					case 0:numicon.add(0);posicon.add(sm);text=text.replaceFirst(":-\\)","000");posicon2.add(sm+3);break;
					case 1:numicon.add(1);posicon.add(sm);text=text.replaceFirst(":-\\(","000");posicon2.add(sm+3);break;
					case 2:numicon.add(2);posicon.add(sm);text=text.replaceFirst(";-\\)","000");posicon2.add(sm+3);break;
					case 3:numicon.add(3);posicon.add(sm);text=text.replaceFirst(":-П","000");posicon2.add(sm+3);break;
					case 4:numicon.add(4);posicon.add(sm);text=text.replaceFirst("=-Др","0000");posicon2.add(sm+4);break;
					case 5:numicon.add(5);posicon.add(sm);text=text.replaceFirst(":-\\*","000");posicon2.add(sm+3);break;
					case 6:numicon.add(6);posicon.add(sm);text=text.replaceFirst(":Др","000");posicon2.add(sm+3);break;
					case 7:numicon.add(7);posicon.add(sm);text=text.replaceFirst("Б-\\)","000");posicon2.add(sm+3);break;
					case 8:numicon.add(8);posicon.add(sm);text=text.replaceFirst(":-\\$","000");posicon2.add(sm+3);break;
					case 9:numicon.add(9);posicon.add(sm);text=text.replaceFirst(":-!","000");posicon2.add(sm+3);break;
					case 10:numicon.add(10);posicon.add(sm);text=text.replaceFirst(":-\\[","000");posicon2.add(sm+3);break;
					case 11:numicon.add(11);posicon.add(sm);text=text.replaceFirst("Др:-\\)","00000");posicon2.add(sm+5);break;
					case 12:numicon.add(12);posicon.add(sm);text=text.replaceFirst(":-\\\\","000");posicon2.add(sm+3);break;
					case 13:numicon.add(13);posicon.add(sm);text=text.replaceFirst(":'\\(","000");posicon2.add(sm+3);break;
					case 14:numicon.add(14);posicon.add(sm);text=text.replaceFirst(":-Х","000");posicon2.add(sm+3);break;
					case 15:numicon.add(15);posicon.add(sm);text=text.replaceFirst(":-Д","000");posicon2.add(sm+3);break;
					case 16:numicon.add(3);posicon.add(sm);text=text.replaceFirst(":-P","000");posicon2.add(sm+3);break;
					case 17:numicon.add(4);posicon.add(sm);text=text.replaceFirst("=-O","000");posicon2.add(sm+3);break;
					case 18:numicon.add(6);posicon.add(sm);text=text.replaceFirst(":O","00");posicon2.add(sm+2);break;
					case 19:numicon.add(7);posicon.add(sm);text=text.replaceFirst("B-\\)","000");posicon2.add(sm+3);break;
					case 20:numicon.add(11);posicon.add(sm);text=text.replaceFirst("O:-\\)","0000");posicon2.add(sm+4);break;
					case 21:numicon.add(14);posicon.add(sm);text=text.replaceFirst(":-X","000");posicon2.add(sm+3);break;
					case 22:numicon.add(15);posicon.add(sm);text=text.replaceFirst(":-D","000");posicon2.add(sm+3);break;
				}
				rez=true;
			}
		}
		while (sm>=0);
	}
	if (rez)
	{
		// The spannable text is the zero-filled string. Each icon span covers exactly one replaced
		// smiley, so the icon is drawn in place of those zeros.
		textmess= new SpannableString(text);
		for (i=0;i<numicon.size();i++)
		{
			switch (numicon.get(i))
			{
				case 0:icon = new ImageSpan(this,R.drawable.s1,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 1:icon = new ImageSpan(this,R.drawable.s2,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 2:icon = new ImageSpan(this,R.drawable.s3,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 3:icon = new ImageSpan(this,R.drawable.s4,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 4:icon = new ImageSpan(this,R.drawable.s5,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 5:icon = new ImageSpan(this,R.drawable.s6,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 6:icon = new ImageSpan(this,R.drawable.s7,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 7:icon = new ImageSpan(this,R.drawable.s8,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 8:icon = new ImageSpan(this,R.drawable.s9,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 9:icon = new ImageSpan(this,R.drawable.s10,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 10:icon = new ImageSpan(this,R.drawable.s11,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 11:icon = new ImageSpan(this,R.drawable.s12,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 12:icon = new ImageSpan(this,R.drawable.s13,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 13:icon = new ImageSpan(this,R.drawable.s14,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 14:icon = new ImageSpan(this,R.drawable.s15,DynamicDrawableSpan.ALIGN_BASELINE);break;
				case 15:icon = new ImageSpan(this,R.drawable.s16,DynamicDrawableSpan.ALIGN_BASELINE);break;
			}
			textmess.setSpan(icon,posicon.get(i),posicon2.get(i),Spanned.SPAN_COMPOSING);
		}
	}
	return rez;
}

public void onClickMenu(View v) 
{
	this.openOptionsMenu();
}

/**
 * Draws one row per path in way_files: an icon by extension, the file name and size, and for .xls
 * files the header state and group counts of its pod entry.
 */
public class MyAdapter extends BaseAdapter
{
	private LayoutInflater mLayoutInflater;
	public MyAdapter(Context context)
	{mLayoutInflater = LayoutInflater.from(context);}

			
 /**
  * The row count follows way_files, and the item and id of a row are both its position.
  */
 public int getCount() {return way_files.size();}
 public Object getItem(int position){return position;}
 public long getItemId(int position) {return position;}
	public void getString(int position)
	{
		
	}
 public View getView(int position, View convertView, ViewGroup parent) 
 {
 	String nfile=way_files.get(position);
  // A row is inflated only when no recycled view is passed in.
  if (convertView == null)convertView = mLayoutInflater.inflate(R.layout.viewfiles, null);
    File file = new File(nfile);
    ImageView image = convertView.findViewById(R.id.imageViewIcon);
    if (nfile.toLowerCase().endsWith(".txt"))image.setImageResource(R.drawable.txt);
    if (nfile.toLowerCase().endsWith(".xls"))image.setImageResource(R.drawable.xls);
    if (nfile.toLowerCase().endsWith(".vcf"))image.setImageResource(R.drawable.vcf);
    String text;
    TextView nameTextView = convertView.findViewById(R.id.name);
    TextView text_null = convertView.findViewById(R.id.null_pod);
    TextView text_pod = convertView.findViewById(R.id.pods);
    int n = nfile.lastIndexOf("/");
    // The name shown is the part after the last "/".
    nameTextView.setText(nfile.substring(n+1,nfile.length()));
    TextView sizeTextView = convertView.findViewById(R.id.size);
    if (file.canRead()) 
    {
       // Division happens on longs before the value becomes a double, so sizes are whole numbers.
       // 2,500,000 bytes give "2.0 MB", 5,000 give "4.0 KB", and anything under 1024 shows the
       // exact byte count.
       double sizef=file.length()/1024/1024;
       if (sizef<1)
       {
          sizef=file.length()/1024;
          sizeTextView.setTextColor(Color.parseColor("#000000"));
          if (sizef<1) sizeTextView.setText(Long.toString(file.length())+" B ");
          else sizeTextView.setText(Double.toString(sizef)+" KB ");
       }
       else  sizeTextView.setText(Double.toString(sizef)+" MB ");
       if (nfile.toLowerCase().endsWith(".xls"))
       {
      		text="0 ";
      		// Blue n67 when the entry has the "a" header, red n68 otherwise; an icon is drawn over
      		// the leading "0".
      		if (null_pod(position))
		      {
		         text=text+addredmess.this.getBaseContext().getString(R.string.n67);
		         text_null.setTextColor(Color.parseColor("#0433FD"));
		      }
		      else
		      {
		         text=text+addredmess.this.getBaseContext().getString(R.string.n68);
		         text_null.setTextColor(Color.parseColor("#FD041B"));
		      }
			   SpannableString textpod = new SpannableString(text);
			   ImageSpan icon = new ImageSpan(addredmess.this,R.drawable.v_1,DynamicDrawableSpan.ALIGN_BASELINE);
			   textpod.setSpan(icon,0, 1,Spanned.SPAN_COMPOSING); 
			   text_null.setText(textpod); 
			   // prov_pod only adds to mas, so mas is zeroed for each row.
			   mas[0]=0;mas[1]=0;
   			prov_pod(position);
			   // Shows the group count and the count of groups whose fifth number is -1, each with
			   // its caption string.
			   text="0 "+Integer.toString(mas[0])+" "+addredmess.this.getBaseContext().getString(R.string.n69)+"\n    "+Integer.toString(mas[1])+" "+addredmess.this.getBaseContext().getString(R.string.n70);
			   textpod = new SpannableString(text);
			   icon = new ImageSpan(addredmess.this,R.drawable.p1,DynamicDrawableSpan.ALIGN_BASELINE);
			   textpod.setSpan(icon,0, 1,Spanned.SPAN_COMPOSING); 
			   text_pod.setText(textpod);
       }
       else
       {
          text_null.setText("");
          text_pod.setText("");
       }
    }
    else
    {
     	// Unreadable files get a red n118 notice and no pod details.
     	sizeTextView.setTextColor(Color.parseColor("#FD041B"));
     	sizeTextView.setText(addredmess.this.getBaseContext().getString(R.string.n118)+" ");
     	text_null.setText("");
     	text_pod.setText("");
    }
    return convertView;
  }
}
}
