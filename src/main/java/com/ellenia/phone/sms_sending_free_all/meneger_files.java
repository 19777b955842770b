/*
 * An activity that browses the device's file system, starting from a folder saved in
 * MainActivity.mSettings, and lets the user pick a file. setdir lists a folder into three parallel
 * lists that MyAdapter reads: readable subfolders first, then files whose extensions match the
 * static mode viewf. Clicking a folder saves it and lists it. Clicking a file returns its path in
 * the result intent and finishes. A long press on a file offers to open or delete it, and the
 * radio buttons and Back button move between the root, external storage and parent folders.
 */
package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class meneger_files extends Activity {

	RadioButton radioButton, radioButton2;
	TextView textView9;
	ListView listView6;
	
	SharedPreferences.Editor editor;
	
	/**
	 * names, ways and size are parallel lists, so index i in each describes the same row. Folder
	 * names and paths end in "/" and their size is "none".
	 */
	ArrayList<String> names, names1;
	ArrayList<String> ways, ways1;
	/**
	 * The lists ending in 1 collect files only. They are sorted on their own and then appended
	 * after the folders.
	 */
	ArrayList<String> size, size1;
	
	private MyAdapter mAdapter;
	
	/**
	 * The chosen file's path is returned in the result intent under this key, so the caller must
	 * read it with this same constant.
	 */
	public	final static String wfile = "";
	/**
	 * In mode 1 the folder is saved under "WAY" and .txt, .xls and .vcf files are listed. In mode
	 * 2 it is saved under "WAY1" and only .txt files are listed. With any other value no key is
	 * read and setdir lists folders only.
	 */
	public static int viewf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meneger_files);
		
		radioButton = findViewById(R.id.radioButton);
		radioButton2 = findViewById(R.id.radioButton2);
		
		listView6 = findViewById(R.id.listView6);
		
		textView9 = findViewById(R.id.textView9);
		
		mAdapter = new MyAdapter(this);
		
		ways = new ArrayList<String>();
		names = new ArrayList<String>();
		size = new ArrayList<String>();
		
		ways1 = new ArrayList<String>();
		names1 = new ArrayList<String>();
		size1 = new ArrayList<String>();
		
		String tway="";
		
		switch (viewf) {
		
		case 1:
			tway = MainActivity.mSettings.getString("WAY", "");
			break;
		case 2:
			tway = MainActivity.mSettings.getString("WAY1", "");
			break;
		
		default:
			break;
		}
		
		// An empty, deleted or unreadable saved path fails canRead, so browsing falls back to "/"
		// with the first radio button checked. A readable path that contains the external storage
		// path checks the second button instead.
		File file = new File(tway);
		if(file.canRead()){	
			if (tway.contains(Environment.getExternalStorageDirectory().getPath())) {
			
				radioButton.setChecked(false);
				radioButton2.setChecked(true);
			}else{
				radioButton.setChecked(true);
				radioButton2.setChecked(false);
			}
		}else {
			tway="/";
			radioButton.setChecked(true);
			radioButton2.setChecked(false);
		}
		
		// The adapter is attached before setdir fills the lists, so the notifyDataSetChanged at
		// the end of setdir redraws the rows.
		listView6.setAdapter(mAdapter);	
		
		setdir(tway);
	
		listView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemClicked,int position, long id) {
				
				// Folders are recognised only by the trailing "/" that setdir adds to their names.
				// A folder click stores the folder for the current mode and lists it, while a file
				// click hands the path back and closes the activity.
				if(names.get(position).toLowerCase().endsWith("/")){
				editor = MainActivity.mSettings.edit();
				
				switch (viewf) {
				case 1:
					editor.putString("WAY",ways.get(position));
					break;
				case 2:
					editor.putString("WAY1",ways.get(position));
					break;
				
				default:
					break;
				}
				
				editor.apply(); 
				setdir(ways.get(position));
				}else{
					Intent answerIntent = new Intent();
					answerIntent.putExtra(wfile,ways.get(position));
					setResult(RESULT_OK, answerIntent);
					finish();
				}	
						
			}
			
		});
		
		listView6.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,	View itemClicked, int position, long id) {
				// Folders get no menu, and the long press is reported as not handled.
				if(ways.get(position).toLowerCase().endsWith("/"))
					return false;
				AlertDialog.Builder builder = new AlertDialog.Builder(meneger_files.this);
				if(ways.get(position).toLowerCase().endsWith(".txt")||ways.get(position).toLowerCase().endsWith(".xls")||ways.get(position).toLowerCase().endsWith(".vcf")){	
				
				// The chosen index is handled as follows: 0 opens the file and 1 asks to confirm
				// deletion.
				builder.setTitle(R.string.n30)
		    	.setIcon(R.drawable.message1)
		    	.setItems(R.array.fvub, new DialogInterface.OnClickListener() {
		    		@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// .txt and .vcf files open in this app's txt and vcf activities, which
							// receive the path under "wayfile". .xls files are passed to whatever
							// activity handles ACTION_VIEW for the Excel MIME type.
							if(ways.get(position).toLowerCase().endsWith(".txt")){
							Intent intent = new Intent(meneger_files.this, txt.class);
							intent.putExtra("wayfile", ways.get(position));
							startActivity(intent);
							}
							if(ways.get(position).toLowerCase().endsWith(".vcf")){
								Intent intent = new Intent(meneger_files.this, vcf.class);
								intent.putExtra("wayfile", ways.get(position));
								startActivity(intent);
							}
							if(ways.get(position).toLowerCase().endsWith(".xls")){
								File file = new File(ways.get(position));
			
								 Intent openxls = new Intent(Intent.ACTION_VIEW);
								 openxls.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
	                             startActivity(openxls);
							}
							break;
						case 1:
							AlertDialog.Builder val = new AlertDialog.Builder(meneger_files.this);
							val.setTitle(R.string.h2);
							val.setIcon(R.drawable.message1);
							val.setMessage(R.string.n31);
			 			  	val.setPositiveButton(R.string.n10, new DialogInterface.OnClickListener()	{
			 					@Override
			 					public void onClick(DialogInterface dialog,	int id) {	
			 						File file = new File(ways.get(position));
			 						if(file.delete()){
			 							// textView9 holds the folder currently shown, so that
			 							// folder is listed again without the deleted file.
			 							setdir(textView9.getText().toString());	
			 							
			 							Toast toast = Toast.makeText(getApplicationContext(), R.string.n32, Toast.LENGTH_SHORT);
			 							toast.show();
			 						}else {
			 							Toast toast = Toast.makeText(getApplicationContext(), R.string.n33, Toast.LENGTH_SHORT);
			 							toast.show();
			 						}
			 					}
			 				});
			 			  	val.setNegativeButton(R.string.n11, new DialogInterface.OnClickListener() {	
			 					@Override
			 					public void onClick(DialogInterface dialog,	int id) {
			 					}
			 				});
			 			  	val.setCancelable(true);  
							val.show();
							break;
						default:
							break;
						}
					}
				});
				}
				builder.show();
				return true;
			}
			
		});		
		
	}
	
	/**
	 * getCount and getView read the outer activity's lists directly. getItem returns the position
	 * rather than the entry.
	 */
	public class MyAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        
        public MyAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return names.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        public void getString(int position) {
            return;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        		String nfile = names.get(position);
        		
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.veiwdirfiles, null);
            }   

            ImageView image = convertView.findViewById(R.id.imageViewIcon);
            // Folders get the folder icon, and files get an icon chosen by extension.
            if(nfile.toLowerCase().endsWith("/")){
                image.setImageResource(R.drawable.folder1);
            }else {
            	if(nfile.toLowerCase().endsWith(".txt")){
                image.setImageResource(R.drawable.txt);
            	}
            	if(nfile.toLowerCase().endsWith(".xls")){
                    image.setImageResource(R.drawable.xls);
                	}
            	if(nfile.toLowerCase().endsWith(".vcf")){
                    image.setImageResource(R.drawable.vcf);
                	}
            }
                        
            TextView nameTextView = convertView.findViewById(R.id.name);
            // The trailing slash is removed for display only, so "Music/" is shown as "Music"
            // while the lists keep the slash.
            if(nfile.toLowerCase().endsWith("/")){
            	nfile = names.get(position);
            	nfile = nfile.substring(0, nfile.length() - 1);            	
            	nameTextView.setText(nfile);
            } else 
            	nameTextView.setText(names.get(position));
            TextView sizeTextView = convertView.findViewById(R.id.size);
          
            // Folders show an empty size rather than the "none" placeholder stored for them.
            if(names.get(position).toLowerCase().endsWith("/"))
            	sizeTextView.setText("");
            else
            	sizeTextView.setText(size.get(position));

            
            return convertView;
        }
    }	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_meneger_files, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// получим идентификатор выбранного пункта меню
		int id = item.getItemId();

		if (id == R.id.exit) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * setdir rebuilds the parallel lists for the folder way, sorts folders and files by name
	 * separately, and puts files after folders. It then records way in textView9, which other
	 * handlers rely on, and refreshes the list.
	 */
	public void setdir(String way) {
		
		File f = new File(way);
		
		// The spinner is shown and dismissed inside this call on the UI thread, around the
		// blocking directory read.
		ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.n28));
		mProgressDialog.show();
		
		File[] files = f.listFiles();
		// listFiles() returns null for unreadable or missing directories
		if(files == null){
			files = new File[0];
		}
		// All six lists are cleared together so that indexes stay aligned.
		ways.clear();
		names.clear();
		size.clear();
		
		ways1.clear();
		names1.clear();
		size1.clear();
		
		for(int i=0; i < files.length; i++)
		{
			File file = files[i];	
			if(file.isDirectory()){
				// Unreadable folders are left out, so the user can never navigate into a folder
				// that cannot be listed.
				if(file.canRead()){					
						// For example, folder /sdcard/Music is stored as way "/sdcard/Music/" and
						// name "Music/".
						ways.add(file.getPath()+"/");
						names.add(file.getName()+"/");
						size.add("none");					
				}
			}else{
				String nfile = file.getName();
				
				if(viewf==1){
				if(nfile.toLowerCase().endsWith(".txt")||nfile.toLowerCase().endsWith(".xls")||nfile.toLowerCase().endsWith(".vcf")){
					ways1.add(file.getPath());
					names1.add(file.getName());
					// The divisions are done in long arithmetic before conversion to double, so
					// values are whole numbers. For example, 5000000 bytes gives
					// 5000000/1024=4882, then /1024=4, shown as "4.0 MB ". 3000 bytes gives 0 MB
					// and then "2.0 KB ", and 500 bytes gives "500 B ".
					double sizef = file.length()/1024/1024;
					
					if(sizef<1){
						sizef = file.length()/1024;
						if(sizef<1){
							size1.add(Long.toString(file.length()) + " B ");
						}else size1.add(Double.toString(sizef) + " KB ");
					}else
					size1.add(Double.toString(sizef) + " MB ");
				}	
				}
				if(viewf==2){
					// Mode 2 repeats the size formatting of mode 1 but accepts .txt files only.
					if(nfile.toLowerCase().endsWith(".txt")){
						ways1.add(file.getPath());
						names1.add(file.getName());
						double sizef = file.length()/1024/1024;
						
						if(sizef<1){
							sizef = file.length()/1024;
							if(sizef<1){
								size1.add(Long.toString(file.length()) + " B ");
							}else size1.add(Double.toString(sizef) + " KB ");
						}else
						size1.add(Double.toString(sizef) + " MB ");
					}	
					}
			}
		}
		
		// This is a bubble sort on lowercase names, so case does not affect order. Each swap moves
		// the matching ways and size entries too, keeping the lists aligned. For example,
		// ["b/","A/"] compares "b/" with "a/", which is greater, and becomes ["A/","b/"].
		if(names.size()>0){
		
			for(int i = 0; i<names.size();i++){
			        for(int j = 0; j<names.size()-1; j++){
			 
			      String temp1 = names.get(j);
			      String temp2 = names.get(j+1);
			 
			      temp1 = temp1.toLowerCase();
			      temp2 = temp2.toLowerCase();
			 
			            if(temp1.compareTo(temp2)>0){
			 
			                String temp11 = names.get(j);
			                String temp21 = names.get(j+1);
			 
			                names.set(j, temp21);
			                names.set(j+1, temp11);
			 
			                String temp12 = ways.get(j);
			                String temp22 = ways.get(j+1);
			 
			                ways.set(j, temp22);
			                ways.set(j+1, temp12);
			 
			                String temp13 = size.get(j);
			                String temp23 = size.get(j+1);
			 
			                size.set(j, temp23);
			                size.set(j+1, temp13);
			            }
			        }
			    }
		}
		
		// The files are sorted the same way and then appended after the already sorted folders, so
		// folders always appear first.
		if(names1.size()>0){
		
			for(int i = 0; i<names1.size();i++){
			        for(int j = 0; j<names1.size()-1; j++){
			 
			      String temp1 = names1.get(j);
			      String temp2 = names1.get(j+1);
			 
			      temp1 = temp1.toLowerCase();
			      temp2 = temp2.toLowerCase();
			 
			            if(temp1.compareTo(temp2)>0){
			 
			                String temp11 = names1.get(j);
			                String temp21 = names1.get(j+1);
			 
			                names1.set(j, temp21);
			                names1.set(j+1, temp11);
			 
			                String temp12 = ways1.get(j);
			                String temp22 = ways1.get(j+1);
			 
			                ways1.set(j, temp22);
			                ways1.set(j+1, temp12);
			 
			                String temp13 = size1.get(j);
			                String temp23 = size1.get(j+1);
			 
			                size1.set(j, temp23);
			                size1.set(j+1, temp13);
			            }
			        }
			    }
			for(int i = 0; i<names1.size();i++){
				 names.add(names1.get(i));
				 ways.add(ways1.get(i));
				 size.add(size1.get(i));
			}	
				
		}
		
		// textView9 is the record of the current folder, which both onClickBack and the delete
		// handler read back as a path.
		textView9.setText(way);
		
		mProgressDialog.dismiss();
		mAdapter.notifyDataSetChanged();
		// The list scrolls to the top so that each newly opened folder starts at its first entry.
		listView6.smoothScrollToPosition(0);
	}
	
	/**
	 * Jumps to the file-system root, checks the first radio button and saves "/" as the folder for
	 * the current mode.
	 */
	public void onClickM1(View v) {
		
		radioButton.setChecked(true);
		radioButton2.setChecked(false);
		
		editor = MainActivity.mSettings.edit();
		// The folder is kept under the key of the mode, as the other handlers keep it.
		editor.putString(viewf == 2 ? "WAY1" : "WAY", "/");
		editor.apply(); 
		setdir("/");
	}
	
	public void onClickM2(View v) {
		
		// When external storage is not mounted, an alert is shown and the root button stays
		// checked. The saved folder and the listing are left unchanged.
		if(!((Environment.getExternalStorageState())
				   .equals(Environment.MEDIA_MOUNTED)))
		{
		AlertDialog.Builder message = new AlertDialog.Builder(this);
		message.setTitle(R.string.h2)
		       .setMessage(R.string.n29)
		       .setCancelable(false)
		       .setNegativeButton("OK",new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = message.create();
		alert.show();
		radioButton.setChecked(true);
		radioButton2.setChecked(false);
		} 
		else { 
			
			radioButton.setChecked(false);
			radioButton2.setChecked(true);
			
			editor = MainActivity.mSettings.edit();
			// The path is saved with a trailing "/", matching the form setdir and onClickBack
			// expect for folders.
			editor.putString(viewf == 2 ? "WAY1" : "WAY", Environment.getExternalStorageDirectory().getPath()+"/");
			editor.apply(); 
			setdir(Environment.getExternalStorageDirectory().getPath()+"/");
			
		}
		
	}
	
	public void onClickBack(View v) {
		
		String way = textView9.getText().toString();	
		
		// Back stops at the root, and at the external storage root while that storage is mounted,
		// because these are the top levels of the two locations.
		if(way.equalsIgnoreCase("/")){
			return;
		}
		
		if(Environment.getExternalStorageState()
				   .equals(Environment.MEDIA_MOUNTED))
		{
			if(way.equalsIgnoreCase(Environment.getExternalStorageDirectory().getPath()+"/")){
				return;
			}
		}		
		
		// Dropping the trailing slash and then cutting after the last remaining slash gives the
		// parent folder. For example, "/sdcard/Music/" becomes "/sdcard/Music" and then
		// "/sdcard/". This relies on the shown path ending in "/".
		way = way.substring(0, way.length()-1);
		way = way.substring(0, way.lastIndexOf("/")+1);
		
		editor = MainActivity.mSettings.edit();
		
		// The parent is saved for the current mode so that the next visit starts there.
		switch (viewf) {
		case 1:
			editor.putString("WAY", way);
			break;
		case 2:
			editor.putString("WAY1", way);
			break;
		
		default:
			break;
		}
		
		editor.apply(); 
		setdir(way);
		
	}

}
