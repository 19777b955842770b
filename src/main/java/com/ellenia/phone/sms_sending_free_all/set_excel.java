/*
 * Shows the first sheet of a spreadsheet as a grid of text cells and lets the user pick one column
 * and one row with two spinners. onCreate copies the selection lists from pod_text into instance
 * lists, setExcel reads the sheet into cellValues with two extra header rows and columns, and
 * seeExcel rebuilds the TableLayout from cellValues, shading the chosen row and column. Spinner
 * changes update only the instance copies and redraw the grid; the save menu item writes the
 * choice back to pod_text and finishes with RESULT_OK. pod_text.vp picks what is edited: -1 means
 * the stolbec/stroka pair, any other value is an index into the list copies.
 */
package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class set_excel extends Activity {
	
	
	/**
	 * Instance copies of pod_text.nstolp and pod_text.nstrokp, holding zero-based column and row
	 * indexes with -1 for none chosen; edits land here and reach pod_text only through the save
	 * item.
	 */
	ArrayList<Integer> nstolp, nstrokp;
	/**
	 * Selection used when pod_text.vp is -1, copied from pod_text.nstolad and nstrokad; -1 means
	 * none chosen.
	 */
	Integer stolbec, stroka;
	/**
	 * Static flag read in onCreate and by both spinner listeners; onCreate resets it to false, and
	 * the listeners act only while it is false.
	 */
	public static boolean vhod = false;
	/**
	 * Row and column counts taken from the sheet, each capped at 50 by setExcel; cellValues is two
	 * larger in each dimension.
	 */
	int kstrok, kstol;
	/**
	 * Row 0 and column 0 hold selection markers, row 1 and column 1 hold 1-based numbers, and
	 * sheet cell (column c, row r) sits at [r+2][c+2]; null means an empty cell.
	 */
	String cellValues[][];
	/**
	 * Per-selection flags copied from pod_text.pl and pod_text.pp; onCreate uses the values 0 and
	 * 1 to pick an image.
	 */
	ArrayList<Integer> leftPins;
	ArrayList<Integer> rightPins;

	ImageView imageView6;
	Spinner spinner4, spinner5;

	TableLayout tableLayout;
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.set_excel);
	        
	        tableLayout = findViewById(R.id.table);
	        tableLayout.setBackgroundColor(Color.parseColor("#000000"));
	        
	       
	        
	        // Only when vhod is true, or the screen is rebuilt (on rotation), are the selections
	        // copied and the sheet loaded. The pin lists, nstolp and cellValues are read further
	        // down, so callers set vhod before starting this screen.
	        if (vhod == true || savedInstanceState != null) {
	        	leftPins = new ArrayList<Integer>();
	        	rightPins = new ArrayList<Integer>();
	        	nstolp = new ArrayList<Integer>(); 
	        	nstrokp = new ArrayList<Integer>(); 
	        	// The loop is bounded by pod_text.nstolp.size(), so pod_text.nstrokp, pl and pp
	        	// need at least that many entries.
	        	for (int i=0; i<pod_text.nstolp.size(); i++) {
	        		nstolp.add(pod_text.nstolp.get(i));
	        		nstrokp.add(pod_text.nstrokp.get(i));
	        		leftPins.add(pod_text.pl.get(i));
	        		rightPins.add(pod_text.pp.get(i));
	        	}
	        	stolbec = pod_text.nstolad; stroka  = pod_text.nstrokad;
	        	// setExcel reads stolbec, stroka and both index lists to build the header markers,
	        	// so it has to run after they are filled.
	        	setExcel();
	        }
	        vhod=false;
	        
	        imageView6 = findViewById(R.id.imageView54);
	        // For vp from 0 to 8 the image depends on the two flags at that index: both 0 gives
	        // the plain image, both 1 the lp variant, only left the l variant, only right the p
	        // variant. For any other vp, or flags other than 0 and 1, the image from the layout
	        // stays.
	        switch (pod_text.vp) {
	        case -1: imageView6.setImageResource(R.drawable.v_1); break;
	        case 0: if ((leftPins.get(0)==0) && (rightPins.get(0)==0)) {imageView6.setImageResource(R.drawable.p1);} ;
	        if (leftPins.get(0)==1 && (rightPins.get(0)==1)) {imageView6.setImageResource(R.drawable.p1lp);} ;
	        if ((leftPins.get(0)==1) && (rightPins.get(0)==0)) {imageView6.setImageResource(R.drawable.p1l);} ;
	        if ((leftPins.get(0)==0) && (rightPins.get(0)==1)) {imageView6.setImageResource(R.drawable.p1p);} ; break;
	        case 1: if ((leftPins.get(1)==0) && (rightPins.get(1)==0)) {imageView6.setImageResource(R.drawable.p2);} ;
	        if (leftPins.get(1)==1 && (rightPins.get(1)==1)) {imageView6.setImageResource(R.drawable.p2lp);} ;
	        if ((leftPins.get(1)==1) && (rightPins.get(1)==0)) {imageView6.setImageResource(R.drawable.p2l);} ;
	        if ((leftPins.get(1)==0) && (rightPins.get(1)==1)) {imageView6.setImageResource(R.drawable.p2p);} ;  break;
	        case 2: if ((leftPins.get(2)==0) && (rightPins.get(2)==0)) {imageView6.setImageResource(R.drawable.p3);} ;
	        if (leftPins.get(2)==1 && (rightPins.get(2)==1)) {imageView6.setImageResource(R.drawable.p3lp);} ;
	        if ((leftPins.get(2)==1) && (rightPins.get(2)==0)) {imageView6.setImageResource(R.drawable.p3l);} ;
	        if ((leftPins.get(2)==0) && (rightPins.get(2)==1)) {imageView6.setImageResource(R.drawable.p3p);} ; break;
	        case 3: if ((leftPins.get(3)==0) && (rightPins.get(3)==0)) {imageView6.setImageResource(R.drawable.p4);} ;
	        if (leftPins.get(3)==1 && (rightPins.get(3)==1)) {imageView6.setImageResource(R.drawable.p4lp);} ;
	        if ((leftPins.get(3)==1) && (rightPins.get(3)==0)) {imageView6.setImageResource(R.drawable.p4l);} ;
	        if ((leftPins.get(3)==0) && (rightPins.get(3)==1)) {imageView6.setImageResource(R.drawable.p4p);} ; break;
	        case 4: if ((leftPins.get(4)==0) && (rightPins.get(4)==0)) {imageView6.setImageResource(R.drawable.p5);} ;
	        if (leftPins.get(4)==1 && (rightPins.get(4)==1)) {imageView6.setImageResource(R.drawable.p5lp);} ;
	        if ((leftPins.get(4)==1) && (rightPins.get(4)==0)) {imageView6.setImageResource(R.drawable.p5l);} ;
	        if ((leftPins.get(4)==0) && (rightPins.get(4)==1)) {imageView6.setImageResource(R.drawable.p5p);} ;  break;
	        case 5: if ((leftPins.get(5)==0) && (rightPins.get(5)==0)) {imageView6.setImageResource(R.drawable.p6);} ;
	        if (leftPins.get(5)==1 && (rightPins.get(5)==1)) {imageView6.setImageResource(R.drawable.p6lp);} ;
	        if ((leftPins.get(5)==1) && (rightPins.get(5)==0)) {imageView6.setImageResource(R.drawable.p6l);} ;
	        if ((leftPins.get(5)==0) && (rightPins.get(5)==1)) {imageView6.setImageResource(R.drawable.p6p);} ; break;
	        case 6: if ((leftPins.get(6)==0) && (rightPins.get(6)==0)) {imageView6.setImageResource(R.drawable.p7);} ;
	        if (leftPins.get(6)==1 && (rightPins.get(6)==1)) {imageView6.setImageResource(R.drawable.p7lp);} ;
	        if ((leftPins.get(6)==1) && (rightPins.get(6)==0)) {imageView6.setImageResource(R.drawable.p7l);} ;
	        if ((leftPins.get(6)==0) && (rightPins.get(6)==1)) {imageView6.setImageResource(R.drawable.p7p);} ; break;
	        case 7: if ((leftPins.get(7)==0) && (rightPins.get(7)==0)) {imageView6.setImageResource(R.drawable.p8);} ;
	        if (leftPins.get(7)==1 && (rightPins.get(7)==1)) {imageView6.setImageResource(R.drawable.p8lp);} ;
	        if ((leftPins.get(7)==1) && (rightPins.get(7)==0)) {imageView6.setImageResource(R.drawable.p8l);} ;
	        if ((leftPins.get(7)==0) && (rightPins.get(7)==1)) {imageView6.setImageResource(R.drawable.p8p);} ; break;
	        case 8: if ((leftPins.get(8)==0) && (rightPins.get(8)==0)) {imageView6.setImageResource(R.drawable.p9);} ;
	        if (leftPins.get(8)==1 && (rightPins.get(8)==1)) {imageView6.setImageResource(R.drawable.p9lp);} ;
	        if ((leftPins.get(8)==1) && (rightPins.get(8)==0)) {imageView6.setImageResource(R.drawable.p9l);} ;
	        if ((leftPins.get(8)==0) && (rightPins.get(8)==1)) {imageView6.setImageResource(R.drawable.p9p);} ; break;
	        }
	        
	        spinner4 = findViewById(R.id.spinner4);
			// Создаем адаптер, используя массив из файла ресурсов
			ArrayAdapter<?> adapter4 = ArrayAdapter.createFromResource(this,
			        R.array.fvub4, android.R.layout.simple_spinner_item);
			// Определяем разметку для использования при выборе элемента
			adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Применяем адаптер к элементу spinner
			spinner4.setAdapter(adapter4);
			
			
			spinner5 = findViewById(R.id.spinner5);
			// Создаем адаптер, используя массив из файла ресурсов
			ArrayAdapter<?> adapter5 = ArrayAdapter.createFromResource(this,
			        R.array.fvub4, android.R.layout.simple_spinner_item);
			// Определяем разметку для использования при выборе элемента
			adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Применяем адаптер к элементу spinner
			spinner5.setAdapter(adapter5);
			
			// Spinner position 0 stands for no choice, so a stored index n is shown at position
			// n+1; column index 2 selects position 3. Only the column value is tested for -1, and
			// both spinners follow that test.
			if (pod_text.vp == -1) {
				if  (stolbec == -1) {spinner4.setSelection(0); spinner5.setSelection(0);}
					else {
						spinner4.setSelection(stolbec+1);
						spinner5.setSelection(stroka+1);
					};
			} else {
		    if (nstolp.get(pod_text.vp) == -1) {spinner4.setSelection(0); spinner5.setSelection(0);}
		    else {
			spinner4.setSelection(nstolp.get(pod_text.vp)+1);
			spinner5.setSelection(nstrokp.get(pod_text.vp)+1);
		    };
			};
			
			// Draws the grid once for the starting selection; the listeners redraw it on each
			// later change.
			seeExcel();
			

			// Position p maps back to index p-1, and position 0 to -1. The value goes to stolbec
			// when vp is -1, otherwise to the vp entry of nstolp, and the grid is then redrawn so
			// the shading follows the choice.
			spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView,
						View itemSelected, int selectedItemPosition, long selectedId) {
					if (vhod == false) {
						if (selectedItemPosition > 0) {
							if (pod_text.vp == -1) {
								stolbec = selectedItemPosition - 1;
							} else {
							    nstolp.set(pod_text.vp, selectedItemPosition - 1);
							}
						} else {
							if (pod_text.vp == -1) {
								stolbec = -1;
							} else {
							nstolp.set(pod_text.vp, -1);
							}
						};
					seeExcel();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
					;
				}
			});
			
			// Same mapping as the column spinner, written to stroka or to the vp entry of nstrokp.
			spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView,
						View itemSelected, int selectedItemPosition, long selectedId) {
					if (vhod == false) {
						if (selectedItemPosition > 0) {
							if (pod_text.vp == -1) {
								stroka = selectedItemPosition - 1;
							} else {
							    nstrokp.set(pod_text.vp, selectedItemPosition - 1);;
							}
						} else {
							if (pod_text.vp == -1) {
								stroka = -1;
							} else {
							nstrokp.set(pod_text.vp, -1);
							}
						};
					seeExcel();
					}
					}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
					;
				}
			});	
			
			
	    }
	   
	 //Это для создания меню из файла menu/menu_set_excel.xml
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_set_excel, menu);
	        return true;
	    }
	    
	    //Это для создания действий при выборе пункта меню
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        int id = item.getItemId();

	        if (id == R.id.save) {
	        	// Saving needs both a column and a row chosen; if either spinner is at position 0,
	        	// the n64 toast is shown and the screen stays open.
	        	if ((spinner4.getSelectedItemPosition()>0) && (spinner5.getSelectedItemPosition()>0)) {
	        		
	        	// Values are read from the spinner positions rather than from the instance copies,
	        	// and stored in pod_text so the caller can read them after RESULT_OK.
	        	if (pod_text.vp == -1) {
	        	pod_text.nstolad = spinner4.getSelectedItemPosition()-1;
				pod_text.nstrokad = spinner5.getSelectedItemPosition()-1;
	        	} else {
	        	pod_text.nstolp.set(pod_text.vp,spinner4.getSelectedItemPosition()-1);
				pod_text.nstrokp.set(pod_text.vp,spinner5.getSelectedItemPosition()-1);
	        	}
				setResult(RESULT_OK);
				Toast toast = Toast.makeText(getApplicationContext(), R.string.n65,
						Toast.LENGTH_SHORT);
				toast.show();
				
				finish();
	        	} else {
	            	Toast toast = Toast.makeText(getApplicationContext(), R.string.n64,
	        				 Toast.LENGTH_SHORT);
	        	    toast.show();
	            };
	        }
	        if (id == R.id.exit) {
	        	finish();
	        }
	        // Every item, handled or not, is passed on to the superclass, whose result this method
	        // returns.
	        return super.onOptionsItemSelected(item);
	    }
	
	    /**
	     * This loads the first sheet of the file at addredmess.pfile into cellValues with header
	     * rows. On a read failure the user is told, and cellValues holds an empty frame.
	     */
	    public void setExcel() {
			try {
				
				 // The path comes from the static field addredmess.pfile; jxl's Workbook reads the
				 // binary Excel format from it.
				 File f = new File(addredmess.pfile);
		          
		         
		         Workbook workbook = Workbook.getWorkbook(f);
		         Sheet sht_excel = workbook.getSheet(0);
		        

		 		    // Caps both dimensions at 50 so the grid stays bounded; a sheet of 120 rows
		 		    // and 8 columns gives kstrok 50 and kstol 8, making cellValues 52 by 10.
		 		    if (sht_excel.getRows()<=50) {kstrok=sht_excel.getRows();} else {kstrok=50;}
		 	    	if (sht_excel.getColumns()<=50) {kstol=sht_excel.getColumns();} else {kstol=50;}
		 	    	String cellContent1 = null;
		 	    	String cellContent2 = null;
				    cellValues = new String[kstrok+2][kstol+2];
				    //очищаем таблицу, две первые строки и столбца - окаймление
				    for (int i=0;i<kstrok+2;i++) for (int j=0;j<kstol+2;j++) cellValues[i][j]=null;
				    
					// For each sheet column, row 1 gets the number i-1 and row 0 gets a marker:
					// "0" when the column equals stolbec, then ip+1 appended for each list entry
					// ip that points at it. With stolbec 1 and nstolp [1,3,1], column index 1 gets
					// the marker "013".
					for (int i=2; i < kstol+2; i++) {
						cellValues[1][i] = Integer.toString(i-1);
						cellContent2 = "";
						if ((i-2) == stolbec) cellContent2 = "0";
						for (int ip=0; ip<nstolp.size(); ip++) {
							if ((i-2) == nstolp.get(ip)) cellContent2 = cellContent2+Integer.toString(ip+1);
						}
						cellValues[0][i] = cellContent2;
					}
					// Same marker scheme for rows, using stroka and nstrokp, with markers in
					// column 0 and numbers in column 1.
					for (int i=2; i < kstrok+2; i++){
						cellValues[i][1] = Integer.toString(i-1);
						cellContent1 = "";
						if ((i-2) == stroka) cellContent1 = "0";
						for (int ip=0; ip<nstrokp.size(); ip++) {
							if ((i-2) == nstrokp.get(ip)) cellContent1 = cellContent1+Integer.toString(ip+1);
						}	                              
						cellValues[i][0] = cellContent1;
					}
				   
					  
				    // getCell takes the column first and then the row; contents come back as text,
				    // and empty text is stored as null.
				    for (int rw=0;rw<kstrok;rw++) {
					for (int cl=0;cl<kstol;cl++) {
					//для ячейки выдаем её значение
					if (sht_excel.getCell(cl, rw).getContents().length()>0) {
						cellContent1 = sht_excel.getCell(cl, rw).getContents();
						cellValues[rw+2][cl+2]=cellContent1;
					} else {
						cellValues[rw+2][cl+2]=null;
					};
					};
				    };
				    workbook.close();
			}catch (IOException | BiffException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), R.string.n118, Toast.LENGTH_LONG).show();
				cellValues = new String[kstrok+2][kstol+2];
			}
	    }
	    
	    /**
	     * Rebuilds the whole grid on each call with one TextView per entry of cellValues, up to 52
	     * by 52 views. The active column and row are picked by pod_text.vp in the same way the
	     * listeners store them.
	     */
	    public void seeExcel() {
	    	int stolbecv, strokav;
	    	if (pod_text.vp == -1) {
        	    stolbecv = stolbec;
    			strokav = stroka;
	    	} else {
		       	stolbecv = nstolp.get(pod_text.vp);
			    strokav = nstrokp.get(pod_text.vp);
	    	};
	    
		    tableLayout.removeAllViews();
			
		    for (int i=0;i<kstrok+2; i++){
		    	 TableRow tableRow = new TableRow(this);
		    	 for (int j= 0; j <kstol+2; j++){
		    		 // Each cell gets its own margins.
		    		 TableRow.LayoutParams param = new TableRow.LayoutParams();
		    		 // Row 0 also gets a top margin and the last column a right margin; against
		    		 // the black table background these 1-pixel gaps show as grid lines.
		    		 if (i>0) {
		    		 if (j<kstol+2-1) {param.setMargins(1,0,0,1);} else param.setMargins(1,0,1,1);
		    		 } else {
		    		 if (j<kstol+2-1) {param.setMargins(1,1,0,1);} else param.setMargins(1,1,1,1);
		    		 }
		    		// Создаём текстовое поле
		    		 TextView textex = new TextView(this);
		    		 textex.setLayoutParams(param);
		               // Устанавливаем размер текста 
		    		 textex.setTextSize(20);
		               // Устанавливаем цвет фона
		    		 textex.setBackgroundColor(Color.parseColor("#ffffff"));
		    		// Устанавливаем текст
		    		 String cellContent;
		    		 cellContent=cellValues[i][j];
		    		 // Twenty spaces give each cell a minimum width; the four corner cells at
		    		 // [0][0], [0][1], [1][0] and [1][1] keep this blank text.
		    		 textex.setText("                    ");
		    		 // Marker cells put a space after each character and pad to 20 characters: the
		    		 // marker "13" becomes "1 3 " followed by 16 spaces.
		    		 if (((i == 0) && (j>1)) || ((i>1) && (j == 0))) {
		    			 textex.setBackgroundColor(Color.parseColor("#A4C2FA"));
		    		 String cellContent1 = "";
		    		 int simbk = 0;
		    		 if (cellContent != null) {
		    		 for (int ic=0; ic<cellContent.length(); ic++) {
		    			 cellContent1 = cellContent1 + cellContent.substring(ic,ic+1)+" ";
		    			 simbk = simbk + 2;
		    		 };
		    		 for (int ic=0; ic<20-simbk; ic++) {
		    			 cellContent1 = cellContent1+" ";
		    		 };
		    		 } else cellContent1 = "                    ";
		    		 textex.setText(cellContent1);
		    		 }; 
		    		 // Number cells are indented by nine spaces and then padded. The pad loop's
		    		 // bound is recomputed from the growing length, so "3" ends up as nine spaces,
		    		 // "3" and five spaces, 15 characters in all.
		    		 if (((i == 1) && (j>1)) || ((i>1) && (j == 1))) {
		    			 textex.setBackgroundColor(Color.parseColor("#A4C2FA"));
		    		 String cellContent1 = "         ";
		    		 cellContent1= cellContent1+cellContent;
		    		 for (int ic=0; ic<20-cellContent1.length(); ic++) {
		    			 cellContent1 = cellContent1+" ";
		    		 };
		    		 textex. setText(cellContent1);
		    		 }; 
		    	     // Data cells in the chosen row or column are shaded green; with strokav 0,
		    	     // every cell of the first sheet row is green.
		    	     if  ((i>1) && (j>1)) {
		    			 textex.setBackgroundColor(Color.parseColor("#ffffff"));
		    			 if (((i-2)==strokav) || ((j-2)==stolbecv)) textex.setBackgroundColor(Color.parseColor("#8BCB8D"));
		    		 String cellContent1 = "";
		    		 if (cellContent != null) {
		    			 // заменяем переводы строк пробелами
		    			 int sm;
		    			 // Each newline is turned into a space so the cell text stays on one line,
		    			 // and the result is then cut to its first 20 characters.
		    			 do {
		    			 sm = cellContent.indexOf("\n");
		    			 if (sm>=0) {
		    			  cellContent = cellContent.replaceFirst("\n"," "); 
		    			 };
	                   	 
		    			 } while ((sm>=0));
		    			 
		    			 cellContent1 = cellContent;  		
		    			 if (cellContent1.length()>20) {
		    				cellContent1 = cellContent.substring(0, 20); 
		    			         };
		    		 } else cellContent1 = "                    ";
		    		 textex.setText(cellContent1);
		    		 };
		    		 tableRow.addView(textex, j);
		    	 };
		    	 tableLayout.addView(tableRow, i);
		     }
		     
		    
	    }

	/**
	 * Takes a View so a tappable view in the layout can call it; it opens the options menu with
	 * the save and exit items.
	 */
	public void onClickMenu(View v) {	 
        openOptionsMenu();
	}
}
