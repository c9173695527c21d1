/*
 * Runs a screen where the user types text on an in-app Gujarati keyboard, picks a font from the
 * asset fonts and a colour from a slider, then returns the text, font path, colour and positions
 * as the activity result. onCreate loads the font list and wires the views. When
 * VSPhotoEditingPage.isOpeningTextEditor is set, it restores text, colour, font position and an id
 * from the launching intent's extras. The static keyboardShown flag decides whether Back hides the
 * keyboard or asks to leave. Keyboard presses go to KeyboardActionListener, which edits the
 * EditText at the cursor, while font and colour picks update the fields the Done button packs into
 * the result.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VSTextAddPage extends Activity implements View.OnClickListener {
    private Keyboard keyboard;
    VSLanguageKeyboardDisplay keyboardView;
    /**
     * Character offset under the finger at the last ACTION_UP, written by TouchListener.
     */
    long touchOffset;
    EditText editText;
    ImageView doneButton, backButton;
    /**
     * Set at the start of every onKey call from the EditText, so each insertion works on the
     * current text and cursor rather than stale values.
     */
    Editable currentEditable;
    int selectionPos;

    /**
     * Static, so the value outlives this activity; it is rewritten on every text change and when
     * Done is pressed.
     */
    public static String sharedText = "";
    private RecyclerView fontRecyclerView;
    private FontAdapter fontAdapter;
    /**
     * Parallel lists filled together by loadFontAssets, so one index names the same font in both;
     * fontStylePos is that index.
     */
    ArrayList<String> fontUris = new ArrayList<>();
    ArrayList<String> fontPaths = new ArrayList<>();

    /**
     * Static flag, 1 while the custom keyboard layout is visible and 0 once hidden; onBackPressed
     * reads it to choose between hiding the keyboard and showing the exit dialog.
     */
    static int keyboardShown = 1;
    RelativeLayout keyboardLayout;
    VSColorSlider colorSlider;

    /**
     * Default font used until one is chosen or restored; it is loaded with
     * Typeface.createFromAsset, so it must be a path inside assets.
     */
    String fontPath = "fonts/guj_1.ttf";
    /**
     * textId is only filled when an existing text is being edited, and is sent back as TEXTGETID
     * in that case.
     */
    int textColor = Color.BLACK, textId, fontStylePos = 0;
    /**
     * Starting slider index; it must stay below the length of colorCodes, because the listener and
     * the slider both index by it.
     */
    int colorPos = 37;
    int[] colorCodes;
    /**
     * Maps a slider position to a colour from colorCodes and keeps colorPos and textColor in step,
     * so Done returns the same colour shown in the EditText.
     */
    private VSColorSlider.OnColorChangeListener colorListener = new VSColorSlider.OnColorChangeListener() {
        @Override
        public void onColorChanged(int position, int value) {
            editText.setTextColor(colorCodes[position]);
            colorPos = position;
            textColor = colorCodes[position];
        }
    };

    private void loadFontAssets(String folderName) {
        fontPaths.clear();
        fontUris.clear();

        String[] fontListArray = null;
        try {
            fontListArray = getAssets().list(folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < fontListArray.length; i++) {
            fontUris.add("assets://" + folderName + "/" + fontListArray[i]);
            fontPaths.add(folderName + "/" + fontListArray[i]);
        }


    }

    /**
     * Only shows the custom keyboard layout and sets the flag; the system input method is not
     * touched here.
     */
    private void showKeyboard() {
        keyboardShown = 1;
        keyboardLayout.setVisibility(View.VISIBLE);
    }

    // shows the custom keyboard and hides the system one
    public void handlekeyboard(View view) {
        showKeyboard();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the custom keyboard layout and clears the flag, so the next Back press opens the exit
     * dialog.
     */
    public void hideKeyboard() {
        keyboardShown = 0;
        keyboardLayout.setVisibility(View.GONE);
    }

    /**
     * Each call creates a new action listener bound to editText, replacing any earlier one. Key
     * previews are turned off, so pressed keys show no popup.
     */
    public void setupKeyboard() {
        // attach the first Gujarati keyboard layout.
        KeyboardActionListener keyboardActionListener = new KeyboardActionListener(this, editText, keyboardView);
        keyboardView.setOnKeyboardActionListener(keyboardActionListener);
        keyboardView.setPreviewEnabled(false);
        keyboard = new Keyboard(this, R.xml.svlang_gujarati1);
        keyboardLayout.setVisibility(View.VISIBLE);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setKeyboard(keyboard);
    }

    public void setupEditText() {
        editText.setOnFocusChangeListener(new FocusListener(keyboardView));
        editText.setOnClickListener(new KeyboardToggleListener(keyboardView));
        // OR-ing the flag keeps the EditText's existing input type bits and only adds the
        // no-suggestions flag.
        int etypes = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | editText.getInputType();
        editText.setInputType(etypes);
        setupKeyboard();
    }

    public void hideSoftInput() {
        // When nothing has focus, a fresh View stands in so there is still a view to take a window
        // token from.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // The first Back only hides the custom keyboard; the exit dialog appears only when the
        // keyboard is already hidden.
        if (keyboardShown == 1) {
            hideKeyboard();
        } else {


            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button only closes the dialog and keeps editing. The negative
                    // button leaves without setting a result, and clears the edit flag as Done
                    // does, so the next open starts as a new text.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            dialog.cancel();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            VSPhotoEditingPage.isOpeningTextEditor = false;
                            finish();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(VSTextAddPage.this);
            builder.setMessage("શું તમે ટેક્સ્ટ દાખલ કર્યા વિના બહાર નીકળવા માંગો છો?");
            builder.setPositiveButton("ના", dialogClickListener);
            builder.setNegativeButton("હા", dialogClickListener);
            // The dialog's message view and buttons exist only after show(), so the lookups and
            // styling below must follow this call.
            AlertDialog alert = builder.show();
            TextView messageText = alert.findViewById(android.R.id.message);
            TextView btnPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            TextView btnNegative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            messageText.setTextSize(18);

            btnPositive.setTextSize(16);
            btnNegative.setTextSize(16);
            btnPositive.setTextColor(getResources().getColor(R.color.colorPrimary));
            btnNegative.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.vsback_btn:

                // The on-screen back button takes the same path as the system Back key.
                onBackPressed();


                break;
            case R.id.vsdone_btn:
                sharedText = editText.getText().toString();
                // An empty string shows a toast and keeps the screen open. Text made only of
                // spaces is not empty and is returned.
                if (sharedText.equals("")) {
                    Toast.makeText(this, "કૃપા કરીને ટેક્સ્ટ દાખલ કરો", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent;
                    // The editing branch also returns the id that came in as new_getid. It clears
                    // the static flag so the next launch starts as new text.
                    if (VSPhotoEditingPage.isOpeningTextEditor) {
                        VSPhotoEditingPage.isOpeningTextEditor = false;
                        intent = new Intent();
                        intent.putExtra("streetkey", sharedText);
                        intent.putExtra("fontname", fontPath);
                        intent.putExtra("vscolorcode", textColor);
                        intent.putExtra("vscolorpos", colorPos);
                        intent.putExtra("TEXTGETID", textId);

                    } else {
                        intent = new Intent();
                        intent.putExtra("streetkey", sharedText);
                        intent.putExtra("fontname", fontPath);
                        intent.putExtra("vscolorpos", colorPos);
                        intent.putExtra("vscolorcode", textColor);
                    }
                    // Added after both branches, so the font position is returned for new and
                    // edited text alike.
                    intent.putExtra("TEXTSTYLEPOS", fontStylePos);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vstextaddpage);
        // The font list must be loaded before the restore step below, which looks up fontPaths by
        // the restored position.
        loadFontAssets("fonts");

        // Keeps the system keyboard hidden when the window opens, since typing goes through the
        // custom keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Loaded before the slider listener is attached, because the listener indexes into this
        // array.
        colorCodes = getResources().getIntArray(R.array.colorcode);
        editText = findViewById(R.id.vsentertext);
        final Handler handler = new Handler();
        // After 200 ms the click and focus requests fire; the click runs KeyboardToggleListener
        // and gaining focus runs FocusListener, so the custom keyboard opens with a visible
        // cursor.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.performClick();
                editText.requestFocus();
                editText.setCursorVisible(true);

            }
        }, 200);
        doneButton = findViewById(R.id.vsdone_btn);
        backButton = findViewById(R.id.vsback_btn);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        fontRecyclerView = findViewById(R.id.vshorizontal_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecyclerView.setLayoutManager(linearLayoutManager);
        keyboardView = findViewById(R.id.vskyboardView);
        keyboardLayout = findViewById(R.id.vskboard_lay);
        colorSlider = findViewById(R.id.color_slider);
        colorSlider.setSelection(colorPos);
        colorSlider.setListener(colorListener);
        setupKeyboard();
        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
        editText.setTypeface(typeface);
        setupEditText();
        editText.setOnTouchListener(new TouchListener(this));
        // Restore path for editing an existing text: the launching intent's extras supply the
        // text, colour, id, font position and colour position.
        if (VSPhotoEditingPage.isOpeningTextEditor) {
            Bundle bundle = getIntent().getExtras();
            sharedText = bundle.getString("new_TEXT");
            String mColor = bundle.getString("new_color");
            textId = bundle.getInt("new_getid");
            fontStylePos = bundle.getInt("new_fontpos");
            colorPos = bundle.getInt("new_colorpos");
            colorSlider.setSelection(colorPos);
            editText.setText(sharedText);
            // new_color arrives as a string holding a decimal int, so "-16777216" parses to
            // Color.BLACK. A non-numeric value makes parseInt throw NumberFormatException.
            textColor = Integer.parseInt(mColor);
            editText.setTextColor(Integer.parseInt(mColor));
            editText.setText(sharedText);

            // fontStylePos must be a valid index into fontPaths, otherwise get throws
            // IndexOutOfBoundsException.
            fontPath = fontPaths.get(fontStylePos);
            fontRecyclerView.scrollToPosition(fontStylePos);
            Typeface typeface2 = Typeface.createFromAsset(getAssets(), fontPath);
            editText.setTypeface(typeface2);
            // Puts the cursor after the restored text.
            editText.setSelection(editText.getText().length());
        }

        // The adapter is created after the restore step, so the first bind already highlights the
        // restored fontStylePos.
        fontAdapter = new FontAdapter(fontPaths);
        fontRecyclerView.setAdapter(fontAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the static sharedText equal to the EditText contents after every edit.
                sharedText = editText.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * The constructor argument is not stored; a click shows the custom keyboard and hides the
     * system one for the clicked view.
     */
    class KeyboardToggleListener implements View.OnClickListener {
        KeyboardToggleListener(VSLanguageKeyboardDisplay keyboardView) {
        }

        public void onClick(View view) {
            VSTextAddPage.this.handlekeyboard(view);
        }
    }

    class FocusListener implements View.OnFocusChangeListener {
        FocusListener(VSLanguageKeyboardDisplay keyboardView) {
        }

        /**
         * Only gaining focus acts. It sends a Done editor action to the EditText and then switches
         * to the custom keyboard.
         */
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                VSTextAddPage.this.handlekeyboard(view);
            }
        }
    }

    class TouchListener implements View.OnTouchListener {
        final VSTextAddPage owner;

        TouchListener(VSTextAddPage owner) {
            this.owner = owner;
        }

        /**
         * Every touch event hides the system input method and shows the custom keyboard. Returning
         * false lets the EditText still handle the touch, for example to place the cursor.
         */
        public boolean onTouch(View view, MotionEvent event) {
            VSTextAddPage.this.hideSoftInput();
            VSTextAddPage.this.showKeyboard();
            // Runs only on ACTION_UP. It records the character offset under the finger in
            // touchOffset, adding the scroll amounts so the point is measured in layout
            // coordinates rather than view coordinates.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Layout layout = ((EditText) view).getLayout();
                float x = event.getX() + this.owner.editText.getScrollX();
                int line = layout.getLineForVertical((int) (event.getY() + this.owner.editText.getScrollY()));
                this.owner.touchOffset = layout.getOffsetForHorizontal(line, x);
            }
            return false;
        }
    }

    /**
     * Its items list is the same fontPaths list, so an adapter position is also an index into
     * fontPaths.
     */
    private class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        private List<String> items;

        public FontAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, final int position) {

            // Each row shows the same fixed sample string in its own font, so the fonts can be
            // compared.
            holder.textView.setText("કખગ");
            holder.textView.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), items.get(position)));

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click captures its bind position. notifyDataSetChanged rebinds every
                    // row, so the highlight moves from the old selection to the new one.
                    fontStylePos = position;
                    fontPath = fontPaths.get(fontStylePos);

                    editText.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths.get(position)));
                    notifyDataSetChanged();

                }
            });
            if (fontStylePos == position) {
                holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.fontbg_color));
            } else {
                // A fully transparent colour clears the highlight on items that are not selected.
                holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
            }


        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vsmyfontitem, parent, false);
            return new FontViewHolder(view);
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            RelativeLayout itemLayout;

            public FontViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.vstextdfdview);
                itemLayout = itemView.findViewById(R.id.mainfontview);
            }
        }
    }

    /**
     * Turns keyboard-view key codes into edits of the EditText. The negative codes either swap the
     * keyboard layout or insert a fixed letter cluster, and Delete and Enter are sent on as key
     * events.
     */
    public class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        EditText editText;
        VSLanguageKeyboardDisplay keyboardDisplay;
        Activity activity;

        public KeyboardActionListener(Activity activity, EditText editText, VSLanguageKeyboardDisplay keyboardDisplay) {
            this.activity = activity;
            this.editText = editText;
            this.keyboardDisplay = keyboardDisplay;
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            currentEditable = editText.getText();
            selectionPos = editText.getSelectionEnd();
            // Runs on every key so the system input method stays hidden while the custom keyboard
            // is in use.
            hideSoftInput();

            switch (primaryCode) {
                // keyboard page switching
                case -107:
                    keyboardDisplay.setKeyboard(new Keyboard(activity, R.xml.svlang_gujarati1));


                    break;
                case -106:
                    keyboardDisplay.setKeyboard(new Keyboard(activity, R.xml.svlang_gujarati2));

                    break;

                // conjunct and special letters
                case -9:
                    // Each insertion goes at the selection end read at the start of onKey; codes
                    // not listed in the switch change nothing.
                    currentEditable.insert(selectionPos, "્ર");
                    break;

                case -8:
                    currentEditable.insert(selectionPos, "ત્ર");
                    break;
                case -7:
                    currentEditable.insert(selectionPos, "જ્ઞ");
                    break;
                case -6:
                    currentEditable.insert(selectionPos, "ક્ષ");
                    break;
                case -5:
                    currentEditable.insert(selectionPos, "ળ");
                    break;

                // Only ACTION_DOWN is dispatched, through the activity to the focused view.
                case KeyEvent.KEYCODE_DEL:
                case KeyEvent.KEYCODE_ENTER:
                    // enter and delete are passed on as soft key events

                    long eventTime = System.currentTimeMillis();
                    // The same timestamp serves as both down time and event time, and the key code
                    // is the value the keyboard reported.
                    KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    dispatchKeyEvent(event);

                    break;

            }

        }

        @Override
        public void onText(CharSequence text) {
            // Splits the text at the selection end, joins the key's text between the halves, and
            // sets the whole text again. With "ab", the cursor at 1 and text "c", the result is
            // "acb" with the cursor at 2.
            final int start = editText.getSelectionEnd();
            String first = editText.getText().toString().substring(0,
                    start);
            String second = editText.getText().toString()
                    .substring(start);
            this.editText.setText(first + text + second);
            this.editText.setSelection(start + 1);


        }

        /**
         * Swipes and press or release callbacks need no action; only onKey and onText change the
         * text.
         */
        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }
    }
}
