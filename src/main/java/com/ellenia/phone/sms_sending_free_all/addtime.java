/*
 * Lets the user pick a new next-run date and time for one stored schedule entry, then shows and
 * saves the time left until it. The caller must set the static fields name, data
 * ("day.month.year") and time ("hour:minute") before this activity is created. A list of the next
 * 100 days and two spinners fill textView34 and textView35. time_end then parses those labels and
 * the stored strings, checks that the choice is strictly later and builds an interval text.
 * onClickOK writes the choice to the date_time row with the given id and mirrors it into
 * MainActivity's static lists.
 */
package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class addtime extends Activity {
    base dbHelper;
    ListView listView13;
    Spinner spinner, spinner6;
    SQLiteDatabase database;
    ImageView imageView4, imageView6;
    /**
     * nday, day, month and year are parallel lists: index i holds the weekday name and calendar
     * parts of the day i days after today, and list positions map straight onto these indexes.
     */
    ArrayList<String> nday;
    ArrayList<Integer> day, month, year;
    TextView textView28, textView31, textView34, textView35, textView36;
    /**
     * name, data and time are read in onCreate, and data and time are parsed again by time_end, so
     * they must already hold values in the formats time_end expects. id picks the date_time row
     * and the MainActivity entry that onClickOK updates.
     */
    public static String name, data, time;
    public static int id;
    Calendar calendar;
    String[] dates;
    /**
     * pos stays -1 until a date row is clicked. newHour and newMinute keep the spinner positions,
     * which are used directly as the hour and minute values.
     */
    int newMinute=0, newHour=0, pos=-1;
    /**
     * timeSet lets set_time ignore the first spinner callback. valid is recomputed by time_end and
     * gates saving in onClickOK.
     */
    boolean timeSet=false, valid=false;
    /**
     * These are outputs of the minute-stepping loop in time_end: whole days, leftover hours (0–23)
     * and leftover minutes (0–59).
     */
    int intervalMinutes, intervalHours, kday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtime);
        dbHelper = new base(this);
        database = dbHelper.getWritableDatabase();
        listView13 = findViewById(R.id.listView13);
        spinner = findViewById(R.id.spinner);
        spinner6 = findViewById(R.id.spinner6);
        imageView4 = findViewById(R.id.imageView4);
        imageView6 = findViewById(R.id.imageView6);
        textView28 = findViewById(R.id.textView28);
        textView31 = findViewById(R.id.textView31);
        textView34 = findViewById(R.id.textView34);
        textView35 = findViewById(R.id.textView35);
        textView36 = findViewById(R.id.textView36);
        newMinute = 0;
        newHour = 0;
        pos=-1;
        timeSet=false;
        valid=false;
        textView34.setText("");
        textView35.setText("");
        textView36.setText("");
        imageView4.setImageResource(R.drawable.name_message);
        imageView6.setImageResource(R.drawable.date_time1);
        ArrayAdapter<?> adapter1 = ArrayAdapter.createFromResource(this, R.array.hour, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter1);
        ArrayAdapter<?> adapter2 = ArrayAdapter.createFromResource(this, R.array.min, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner6.setAdapter(adapter2);
        textView28.setText(name);
        // Shows the stored start date and time that the new choice must come after.
        textView31.setText(data+"   "+time);
        // заполнение списка
        day = new ArrayList<>();
        month = new ArrayList<>();
        year = new ArrayList<>();
        nday = new ArrayList<>();
        calendar= Calendar.getInstance();
        // Reads today's fields first and then advances one day, so index 0 is today. MONTH is
        // zero-based, so it is stored plus one.
        for (int i=0; i<100; i++) {
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    nday.add(getBaseContext().getString(R.string.d7));
                    break;
                case Calendar.MONDAY:
                    nday.add(getBaseContext().getString(R.string.d1));
                    break;
                case Calendar.TUESDAY:
                    nday.add(getBaseContext().getString(R.string.d2));
                    break;
                case Calendar.WEDNESDAY:
                    nday.add(getBaseContext().getString(R.string.d3));
                    break;
                case Calendar.THURSDAY:
                    nday.add(getBaseContext().getString(R.string.d4));
                    break;
                case Calendar.FRIDAY:
                    nday.add(getBaseContext().getString(R.string.d5));
                    break;
                case Calendar.SATURDAY:
                    nday.add(getBaseContext().getString(R.string.d6));
                    break;
            }
            day.add(calendar.get(Calendar.DAY_OF_MONTH));
            month.add(calendar.get(Calendar.MONTH)+1);
            year.add(calendar.get(Calendar.YEAR));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Labels carry no zero padding, for example "5.3.<year>   <weekday>", and time_end's date
        // parser relies on this dot-and-space layout.
        dates = new String[100];
        for (int i=0; i<100; i++) {
            String data=Integer.toString(day.get(i))+"."+Integer.toString(month.get(i))+"."+Integer.toString(year.get(i));
            dates[i] = data+"   "+nday.get(i);
        }
        ArrayAdapter<String> adapter=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,dates);
        listView13.setAdapter(adapter);
        listView13.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilds the same label in textView34 because time_end reads the chosen date
                // back from this text, not from pos.
                String data=Integer.toString(day.get(i))+"."+Integer.toString(month.get(i))+"."+Integer.toString(year.get(i))+"   "+nday.get(i);
                textView34.setText(data);
                pos=i;
                time_end();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Hour selections are dropped until set_time has armed timeSet. After that, the
                // hour updates newHour and refreshes the time label.
                if (timeSet) {
                    newHour=i;
                    set_time();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                newMinute=i;
                set_time();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_addtime, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the static id that onClickOK uses.
        int id = item.getItemId();
        if (id == R.id.exit) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper that owns the database opened in onCreate.
        dbHelper.close();
    }

    // the first call (spinner initialisation) only arms the flag
    private void set_time(){
        // Writes "hour:minute" unpadded into textView35 (9 and 5 give "9:5"), which the last
        // parser in time_end reads back.
        if (timeSet) {
            String data=Integer.toString(newHour)+":"+Integer.toString(newMinute);
            textView35.setText(data);
            time_end();
        }
        timeSet=true;
    }

    /**
     * Parses four strings: the stored data and time, and the chosen date and time labels. It then
     * sets valid and, when valid, fills textView36 with the interval between the two moments.
     */
    private void time_end(){
        String data1=textView34.getText().toString(), data2=textView35.getText().toString();
        // Nothing happens until both a date and a time have been chosen. In that case valid keeps
        // its earlier value.
        if ((data1.length()>0) && (data2.length()>0)) {
            int i, s=0, h=0, m=0, fm=0, fh=0, fyear=0, fmonth=0, fday=0, year=0, month=0, day=0;
            String ch="";
            // прочитать первое время
            fday=0;
            fmonth=0;
            fyear=0;
            s=0;
            ch="";
            // Splits data on dots. The last character is appended before the third field is
            // converted, so "day.month.year" fills fday, fmonth and fyear.
            for (i=0; i<data.length(); i++) {
                if (data.substring(i,i+1).equalsIgnoreCase(".") || (i==data.length()-1)) {
                    s++;
                    if (i==data.length()-1)
                    ch=ch+data.substring(i,i+1);
                    switch (s) {
                        case 1:
                            fday=Integer.valueOf(ch);
                            break;
                        case 2:
                            fmonth=Integer.valueOf(ch);
                            break;
                        case 3:
                            fyear=Integer.valueOf(ch);
                            break;
                    }
                    ch="";
                } else
                    ch=ch+data.substring(i,i+1);
            }
            h=0;
            m=0;
            ch="";
            s=0;
            // Splits time on the colon the same way: "9:05" gives fh 9 and fm 5.
            for (i=0; i<time.length(); i++) {
                if (time.substring(i,i+1).equalsIgnoreCase(":") || (i==time.length()-1)) {
                    s++;
                    if (i==time.length()-1) ch=ch+time.substring(i,i+1);
                    switch (s) {
                        case 1:
                            fh=Integer.valueOf(ch);
                            break;
                        case 2:
                            fm=Integer.valueOf(ch);
                            break;
                    }
                    ch="";
                } else
                    ch=ch+time.substring(i,i+1);
            }
            // прочитать второе время
            ch="";
            s=0;
            // The chosen label ends its year with a space, so the space also closes a field and
            // the loop stops there, ignoring the weekday name.
            for (i=0; i<data1.length(); i++) {
                if (data1.substring(i,i+1).equalsIgnoreCase(".") || (data1.substring(i,i+1).equalsIgnoreCase(" "))) {
                s++;
                    switch (s) {
                    case 1:
                        day=Integer.valueOf(ch);
                        break;
                    case 2:
                        month=Integer.valueOf(ch);
                        break;
                    case 3:
                        year=Integer.valueOf(ch);
                        break;
                }
                ch="";
                if (data1.substring(i,i+1).equalsIgnoreCase(" ")) break;
            } else  ch=ch+data1.substring(i,i+1);
            }
            h=0;
            m=0;
            ch="";
            s=0;
            // Parses the chosen "hour:minute" label into h and m with the same last-character rule
            // as before.
            for (i=0; i<data2.length(); i++) {
            if (data2.substring(i,i+1).equalsIgnoreCase(":") || (i==data2.length()-1)) {
                s++;
                if (i==data2.length()-1) ch=ch+data2.substring(i,i+1);
                switch (s) {
                    case 1:
                        h=Integer.valueOf(ch);
                        break;
                    case 2:
                        m=Integer.valueOf(ch);
                        break;
                }
                ch="";
            } else
                ch=ch+data2.substring(i,i+1);
            }
            // дата и время (месяцы в строках считаются с 1)
            Calendar calendar1 = new GregorianCalendar(fyear, fmonth-1, fday);
            Calendar calendar2 = new GregorianCalendar(year, month-1, day);
            // Both calendars are still at midnight here, so this compares whole days only. A
            // positive result means the chosen day is later and no time check is needed.
            s = calendar2.compareTo(calendar1);
            if (s>=0) {
                // On the same day the chosen time must be strictly later: stored 10:50 rejects
                // 10:50 and 10:49 but accepts 10:51.
                if (s==0 && (h<fh || (h==fh && m<=fm))) {
                    valid=false;
                } else {
                    valid=true;
                    calendar1.set(Calendar.HOUR_OF_DAY, fh);
                    calendar1.set(Calendar.MINUTE, fm);
                    calendar2.set(Calendar.HOUR_OF_DAY, h);
                    calendar2.set(Calendar.MINUTE, m);
                    intervalMinutes=0;
                    intervalHours=0;
                    kday=0;
                    // Steps the stored moment forward one minute at a time until it matches the
                    // chosen moment, carrying minutes into hours and hours into days. Stored 10:50
                    // and chosen 12:05 on one day take 75 steps, giving kday 0, intervalHours 1
                    // and intervalMinutes 15. The loop ends because the target is always later.
                    do {
                        calendar1.add(Calendar.MINUTE,1);
                        intervalMinutes++;
                        if (intervalMinutes==60) {
                            intervalMinutes=0;
                            intervalHours++;
                            if (intervalHours==24) {
                                intervalHours=0;
                                kday++;
                            }
                        }
                    } while (  calendar1.get(Calendar.DAY_OF_MONTH)!=calendar2.get(Calendar.DAY_OF_MONTH)
                            || calendar1.get(Calendar.MONTH)!=calendar2.get(Calendar.MONTH)
                            || calendar1.get(Calendar.YEAR)!=calendar2.get(Calendar.YEAR)
                            || calendar1.get(Calendar.HOUR_OF_DAY)!=calendar2.get(Calendar.HOUR_OF_DAY)
                            || calendar1.get(Calendar.MINUTE)!=calendar2.get(Calendar.MINUTE));
                    // сформировать строку интервала времени
                    data1="";
                    // Zero parts are left out, and the target is at least one minute ahead, so the
                    // text is never empty. The 75-minute case gives "1 <n80>  15 <n81>".
                    if (kday>0)
                        data1=Integer.toString(kday)+" "+getBaseContext().getString(R.string.n79)+"  ";
                    if (intervalHours>0) {
                        data1=data1+Integer.toString(intervalHours)+" "+getBaseContext().getString(R.string.n80)+"  ";
                    }
                    if (intervalMinutes>0) {
                        data1=data1+Integer.toString(intervalMinutes)+" "+getBaseContext().getString(R.string.n81);
                    }
                    textView36.setText(data1);
                }
            } else valid=false;
        }
    }

    public void onClickOK(View view) {
        if (valid) {
            // запомнить дату, время
            String data = Integer.toString(day.get(pos)) + "." + Integer.toString(month.get(pos)) + "." + Integer.toString(year.get(pos));
            String time = Integer.toString(newHour) + ":" + Integer.toString(newMinute);
            String intervalTime = textView36.getText().toString();
            ContentValues contentValues3 = new ContentValues();
            contentValues3.put(base.COLUMN_DATE_NEXT_START, data);
            contentValues3.put(base.COLUMN_TIME_NEXT_START, time);
            contentValues3.put(base.COLUMN_INTERVAL, intervalTime);
            // Updates only the next-start date, the time and the interval text of the date_time
            // row whose id column equals id.
            database.update(base.TABLE_DATE_TIME, contentValues3, base.COLUMN_ID + " = ?", new String[]{Integer.toString(id)});
            // изменить значения даты, времени следующей рассылки
            for (int i=0; i<MainActivity.id2.size(); i++)
                if (id==MainActivity.id2.get(i)) {
                    // Copies the new values into the first MainActivity entry whose id2 equals id.
                    // If no entry matches, the lists are left unchanged.
                    MainActivity.data3.set(i, data);
                    MainActivity.time3.set(i, time);
                    MainActivity.timep.set(i, intervalTime);
                    MainActivity.znak.set(i, 0);
                    break;
                }
            Toast toast=Toast.makeText(getApplicationContext(), R.string.n65, Toast.LENGTH_SHORT);
            toast.show();
            // Reports RESULT_OK to the caller only after a successful save. The invalid branch
            // keeps the activity open.
            setResult(RESULT_OK);
            finish();
        } else {
            // Shows message n168 followed by the stored start date and time, which the choice must
            // exceed.
            Toast toast = Toast.makeText(getApplicationContext(), getBaseContext().getString(R.string.n168)+" "+textView31.getText().toString(), Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
