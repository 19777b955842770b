/*
 * Shows and edits the app's stored preferences in MainActivity.mSettings, and copies each saved
 * value into MainActivity's static fields so other screens can use it without rereading storage.
 * onCreate fills the widgets from storage, then the two spinners save on selection and the two
 * checkboxes save on click. The sender address and password are saved only in onStop, which also
 * derives a mail host and login from the address. The maximum message size is edited in a hidden
 * panel opened by onClicksetmsize and saved by onClickOK. Each save first reassigns the shared
 * MainActivity.editor from mSettings.edit().
 */
package com.ellenia.phone.sms_sending_free_all;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class settings extends Activity {

    /**
     * checkBox shows SETTIME inverted, so checked means 0; checkBox1 shows LINER directly, so
     * checked means 1.
     */
    CheckBox checkBox, checkBox1;
    /**
     * panel2 holds the editor for the maximum message size; scroll is used to bring it into view
     * when it opens.
     */
    RelativeLayout panel2;
    ScrollView scroll;
    /**
     * editText8 takes the new maximum size, editText9 the sender address and editText10 its
     * password.
     */
    EditText editText8, editText9, editText10;
    /**
     * Shows the stored MAXSIZE, and is refreshed only when onClickOK accepts a value.
     */
    TextView textView20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        checkBox = findViewById(R.id.checkBox);
        checkBox1 = findViewById(R.id.checkBox1);
        panel2 = findViewById(R.id.panel2);
        // The panel starts hidden on every open, and only onClicksetmsize shows it.
        panel2.setVisibility(View.GONE);
        scroll = findViewById(R.id.horizontalScrollView1);
        editText8 = findViewById(R.id.editText8);
        editText9 = findViewById(R.id.editText9);
        editText10 = findViewById(R.id.editText10);
        textView20 = findViewById(R.id.textView20);
        spinner2 = findViewById(R.id.spinner2);
        ArrayAdapter<?> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.time, android.R.layout.simple_spinner_item);
        adapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner3 = findViewById(R.id.spinner3);
        ArrayAdapter<?> adapter3 = ArrayAdapter.createFromResource(this,
                R.array.fvub7, android.R.layout.simple_spinner_item);
        adapter3
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(adapter3);
        // A saved spinner position is restored; when no position is stored, the default 0 selects
        // the first entry.
        spinner2.setSelection(MainActivity.mSettings.getInt("TSMS", 0));
        spinner3.setSelection(MainActivity.mSettings.getInt("EMPTY_EXCEL", 0));
        //чек тайм
        if (MainActivity.mSettings.getInt("SETTIME", 0) == 0) {
            // SETTIME is stored inverted: 0, which is also what an unset key reads as, shows as
            // checked, the same way onClickCheck writes it.
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        //чек LINER
        if (MainActivity.mSettings.getInt("LINER", 0) == 1) {
            // LINER maps directly: 1 shows as checked, and an unset key reads as 0 and shows as
            // unchecked.
            checkBox1.setChecked(true);
        } else {
            checkBox1.setChecked(false);
        }
        // With no MAXSIZE stored yet, this shows 0.
        textView20.setText(Integer.toString(MainActivity.mSettings
                .getInt("MAXSIZE", 0)));
        String text = MainActivity.mSettings.getString("MYMAIL", "");
        // An empty stored string leaves the field as the layout defines it, instead of writing an
        // empty text into it.
        if (!text.equalsIgnoreCase("")) {
            editText9.setText(text);
        }
        text = MainActivity.mSettings.getString("PMAIL", "");
        if (!text.equalsIgnoreCase("")) {
            editText10.setText(text);
        }
        // Keeps the keyboard closed on entry, so it opens only when onClicksetmsize focuses
        // editText8.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int itemPosition, long id) {
                // Each selection is stored at once with apply, and the same position goes into
                // MainActivity.tsms as the in-memory copy.
                MainActivity.editor = MainActivity.mSettings.edit();
                MainActivity.editor.putInt("TSMS", itemPosition);
                MainActivity.editor.apply();
                MainActivity.tsms = itemPosition;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinner3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int itemPosition, long id) {
                // Saves the same way under EMPTY_EXCEL and mirrors the value into
                // MainActivity.empty_excel.
                MainActivity.editor = MainActivity.mSettings.edit();
                MainActivity.editor.putInt("EMPTY_EXCEL", itemPosition);
                MainActivity.editor.apply();
                MainActivity.empty_excel = itemPosition;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.exit) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saving in onStop stores the fields whenever the screen leaves the foreground, including
        // exit through the menu or the button; every put below goes into this one editor and is
        // applied once at the end.
        MainActivity.editor = MainActivity.mSettings.edit();
        //чек вывод почты отправителя
        MainActivity.my_email = editText9.getText().toString();
        MainActivity.editor.putString("MYMAIL", editText9.getText().toString());
        //пароль отпр
        MainActivity.editor.putString("PMAIL", editText10.getText().toString());
        MainActivity.password = editText10.getText().toString();
        String text = editText9.getText().toString();
        String text1 = "smtp.";
        String text2 = "";
        //узнаем свой хост
        if (text.length() > 0) {
            int indexpoin = text.indexOf("@");
            if (indexpoin > 0) {
                text2 = text.substring(indexpoin + 1, text.length());
                text1 = text1 + text2;
                text2 = editText9.getText().toString().substring(0, indexpoin);
            } else {
                // No '@', or '@' as the first character (index 0), clears both host and login.
                text1 = "";
                text2 = "";
            }
        }
        //свой хост нашли
        MainActivity.editor.putString("HMAIL", text1); //в сеттингс помещаем свой хост
        MainActivity.mailhost = text1;
        //помещаем свой логин
        MainActivity.editor.putString("LMAIL", text2);
        MainActivity.user = text2;
        MainActivity.editor.apply();
    }

    //установка размера максимального смс
    public void onClicksetmsize(View v) {
        // Shows the panel with a cleared field and scrolls to the bottom so the panel is in view.
        // The field then takes focus, which brings up the keyboard.
        panel2.setVisibility(View.VISIBLE);
        //очистка строки
        editText8.setText("");
        //Выпадает клавиатура и курсор в строку
        scroll.fullScroll(View.FOCUS_DOWN);
        editText8.requestFocus();
    }

    //если нажали отмену в размере
    public void onClickCancel(View v) {
        // Cancel only hides the panel; MAXSIZE and textView20 keep their old values.
        panel2.setVisibility(View.GONE);
    }

    //если нажали на ОК - сохраняем туда максимальный размер смс
    public void onClickOK(View v) {
        // Validates the entered size, and on success stores it, shows it, closes the keyboard and
        // hides the panel.
        String text1 = editText8.getText().toString();
        if (text1.length() > 0) {
            int number;
            try {
                // Non-digit text also throws here, and the 0 then fails the range check below.
                number = Integer.valueOf(text1);
            } catch (NumberFormatException e) {
                // too long for an int: out of range as well
                number = 0;
            }
            // Accepts 1 to 70 inclusive: "70" is saved, while "0", "71" or "abc" show message n97
            // and leave the panel open for another try.
            if ((number > 0) && (number <= 70)) {
                MainActivity.editor = MainActivity.mSettings.edit();
                MainActivity.editor.putInt("MAXSIZE", number);
                MainActivity.editor.apply();
                textView20.setText(Integer.toString(number));
                MainActivity.maxsizesms = number; //максимальный размер смс
                // The keyboard is closed while editText8 still has focus, before the panel is
                // hidden.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                panel2.setVisibility(View.GONE);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        R.string.n97, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            // An empty field gets the short message n96 and nothing is stored.
            Toast toast = Toast.makeText(getApplicationContext(),
                    R.string.n96, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    //сохраняем SETTIME по чекбоксу
    public void onClickCheck(View view) {
        // Checked writes 0 and unchecked writes 1, matching the inverted reading in onCreate.
        if (checkBox.isChecked()) {
            MainActivity.editor = MainActivity.mSettings.edit();
            MainActivity.editor.putInt("SETTIME", 0);
            MainActivity.editor.apply();
        } else {
            MainActivity.editor = MainActivity.mSettings.edit();
            MainActivity.editor.putInt("SETTIME", 1);
            MainActivity.editor.apply();
        }
    }


    //сохраняем LINER по чекбоксу
    public void onClickCheck1(View view) {
        // Checked writes 1 and unchecked writes 0, the direct mapping used in onCreate.
        if (checkBox1.isChecked()) {
            MainActivity.editor = MainActivity.mSettings.edit();
            MainActivity.editor.putInt("LINER", 1);
            MainActivity.editor.apply();
        } else {
            MainActivity.editor = MainActivity.mSettings.edit();
            MainActivity.editor.putInt("LINER", 0);
            MainActivity.editor.apply();
        }
    }

    //выход на главную
    public void onClickExit(View v) {
        this.finish();
    }

    /**
     * spinner2 lists R.array.time and saves under TSMS; spinner3 lists R.array.fvub7 and saves
     * under EMPTY_EXCEL; both are assigned in onCreate.
     */
    Spinner spinner2, spinner3;

}
