/*
 * Collects two names, one for each field, through an in-app Gujarati keyboard instead of the
 * system soft keyboard, then saves them to CardData. The isGirlSelected flag picks which field is
 * active. Touches and clicks set it, and setupKeyboard then binds a fresh KeyboardActionListener
 * to that field, so the flag must be set before the keyboard is rebuilt. Key presses edit the
 * bound field's text directly. The static keyboardState records whether the keyboard panel is
 * showing, so Back closes it first. Done checks both names and then either returns RESULT_OK or
 * moves on to VSTimingPlacePage.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class VSBothNamePage extends Activity implements View.OnFocusChangeListener, View.OnClickListener {
    ImageView backButton, doneButton;
    EditText boyNameField, girlNameField;
    /**
     * Holds 1 while the custom keyboard panel is showing and 0 once hideKeyboardLayout hides it;
     * it is static, so every instance of this page shares one value.
     */
    static int keyboardState = 1;
    /**
     * Chooses which field setupKeyboard and focusCurrentField act on; false means the boy field.
     */
    boolean isGirlSelected = false;
    /**
     * Text offset under the last ACTION_UP touch, set by EditTextTouchListener.
     */
    long cursorOffset;
    private Keyboard keyboard;
    RelativeLayout keyboardLayout;

    VSLanguageKeyboardDisplay keyboardView;
    /**
     * Set at the start of each onKey call to the bound field's text and caret end, so the insert
     * cases write at the caret.
     */
    Editable currentText;
    int selectionPosition;

    @Override
    public void onBackPressed() {
        // With the keyboard panel open, the first Back only hides it; a second Back, with
        // keyboardState now 0, finishes the activity.
        if (keyboardState == 1) {
            hideKeyboardLayout();
            return;
        }
        finish();
    }


    private void showKeyboardLayout() {
        keyboardState = 1;
        this.keyboardLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Keeps the system soft keyboard closed so it does not cover the custom one; with no focused
     * view, a new View is used so there is a view to ask for a window token.
     */
    public void hideSoftInput() {
        InputMethodManager imm;
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a new Keyboard from the first Gujarati layout on every call, so each field switch
     * starts on that layout, and attaches a new listener bound to whichever field isGirlSelected
     * names; calling it before the flag is updated would send keys to the wrong field.
     */
    public void setupKeyboard() {
        keyboardView.setPreviewEnabled(false);
        // init keyboard layout
        keyboard = new Keyboard(VSBothNamePage.this, R.xml.svlang_gujarati1);
        keyboardLayout.setVisibility(View.VISIBLE);
        keyboardView.setVisibility(View.VISIBLE);

        keyboardView.setKeyboard(keyboard);

        if (!isGirlSelected)
            keyboardView.setOnKeyboardActionListener(new VSBothNamePage.KeyboardActionListener(this, boyNameField, keyboardView));
        else
            keyboardView.setOnKeyboardActionListener(new VSBothNamePage.KeyboardActionListener(this, girlNameField, keyboardView));
    }

    /**
     * Runs the full switch for the field isGirlSelected now names: hide the system keyboard, show
     * the panel, focus the field, then rebind the keys.
     */
    public void resetState() {
        hideSoftInput();
        showKeyboardLayout();
        VSBothNamePage.this.focusCurrentField();
        // init keyboard layout
        setupKeyboard();
    }

    /**
     * Re-attaches the touch and focus listeners to the chosen field and requests focus, which
     * triggers onFocusChange and shows the panel again.
     */
    public void focusCurrentField() {
        hideSoftInput();
        boolean girlSelected = isGirlSelected;
        showKeyboardLayout();

        hideSoftInput();
        if (!girlSelected) {
            boyNameField.setOnTouchListener(new VSBothNamePage.EditTextTouchListener(this));
            boyNameField.setOnFocusChangeListener(this);
            boyNameField.requestFocus();
        } else {
            girlNameField.setOnTouchListener(new VSBothNamePage.EditTextTouchListener(this));
            girlNameField.setOnFocusChangeListener(this);
            girlNameField.requestFocus();
        }
    }


    /**
     * Keeps the field it was built with; it follows a field switch only because setupKeyboard
     * replaces the whole listener.
     */
    public class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        Activity activity;
        EditText editText;
        VSLanguageKeyboardDisplay keyboardView;

        public KeyboardActionListener(Activity activity, EditText editText, VSLanguageKeyboardDisplay keyboardView) {
            this.activity = activity;
            this.editText = editText;
            this.keyboardView = keyboardView;
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            currentText = editText.getText();
            selectionPosition = editText.getSelectionEnd();
            VSBothNamePage.this.hideSoftInput();

            switch (primaryCode) {
                // The codes -107 and -106 swap the displayed layout between the two Gujarati XML
                // keyboards without rebinding the listener, so keys still go to the same field.
                case -107:
                    keyboardView.setKeyboard(new Keyboard(this.activity, R.xml.svlang_gujarati1));
                    break;
                case -106:
                    keyboardView.setKeyboard(new Keyboard(this.activity, R.xml.svlang_gujarati2));
                    break;
                // Clicking the girl field routes through onClick and moves typing there.
                case KeyEvent.KEYCODE_ENTER:
                    VSBothNamePage.this.girlNameField.performClick();
                    break;
                // A soft ACTION_DOWN is dispatched to the activity so the focused field performs
                // the delete.
                case KeyEvent.KEYCODE_DEL:
                    long eventTime = System.currentTimeMillis();
                    VSBothNamePage.this.dispatchKeyEvent(new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
                    break;
                // The codes -5 to -9 insert fixed strings at the caret saved above; these inserts
                // are not checked against the 30-character limit that onText applies.
                case -5:
                    currentText.insert(selectionPosition, "ળ");
                    break;
                case -6:
                    currentText.insert(selectionPosition, "ક્ષ");
                    break;
                case -7:
                    currentText.insert(selectionPosition, "જ્ઞ");
                    break;
                case -8:
                    currentText.insert(selectionPosition, "ત્ર");
                    break;
                case -9:
                    currentText.insert(selectionPosition, "\u0acd\u0ab0");
            }

        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
            // Text is accepted only while the field holds fewer than 30 characters, so a field at
            // 29 can still reach 30 or more. The text is split at the caret and rebuilt; for
            // example "ab" with the caret at 1 and text "c" becomes "acb" with the caret moved to
            // 2.
            if (editText.getText().length() < 30) {
                int index = editText.getSelectionEnd();
                String left = editText.getText().toString().substring(0, index);
                String right = editText.getText().toString().substring(index);

                editText.setText(left + text + right);
                editText.setSelection(index + 1);
            }
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    }

    /**
     * Clicks on either field go to onClick, which switches the active field; setupKeyboard then
     * binds the boy field first, since isGirlSelected starts false.
     */
    private void initListeners() {
        boyNameField.setOnTouchListener(new EditTextTouchListener(this));
        boyNameField.setOnClickListener(this);

        girlNameField.setOnTouchListener(new EditTextTouchListener(this));
        girlNameField.setOnClickListener(this);
        hideSoftInput();

        setupKeyboard();
    }


    /**
     * Switches the active field when a field is touched, before the field itself handles the
     * touch.
     */
    class EditTextTouchListener implements View.OnTouchListener {
        final VSBothNamePage owner;

        EditTextTouchListener(VSBothNamePage owner) {
            this.owner = owner;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The field's scroll is added so the offset is computed in text coordinates, not view
            // coordinates.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Layout layout;
                float x;
                float y;

                // Any view other than the boy field is treated as the girl field.
                if (v == boyNameField) {
                    VSBothNamePage.this.isGirlSelected = false;
                    VSBothNamePage.this.resetState();
                    layout = ((EditText) v).getLayout();
                    x = event.getX() + this.owner.boyNameField.getScrollX();
                    y = event.getY() + this.owner.boyNameField.getScrollY();
                } else {
                    VSBothNamePage.this.isGirlSelected = true;
                    VSBothNamePage.this.resetState();
                    layout = ((EditText) v).getLayout();
                    x = event.getX() + this.owner.girlNameField.getScrollX();
                    y = event.getY() + this.owner.girlNameField.getScrollY();
                }

                int line = layout.getLineForVertical((int) y);
                this.owner.cursorOffset = layout.getOffsetForHorizontal(line, x);
            }

            // Returning false lets the EditText still place its caret and fire its click.
            return false;
        }
    }

    /**
     * Sets keyboardState to 0 so the next Back finishes the page instead of hiding the panel.
     */
    public void hideKeyboardLayout() {
        keyboardState = 0;
        this.keyboardLayout.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vsbothnamepage);
        // The system keyboard stays hidden because text is entered through keyboardView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        backButton = findViewById(R.id.vsname_back);
        boyNameField = findViewById(R.id.vsboy_name);

        // The 200 ms delay runs after onCreate returns, by which time initListeners has attached
        // onClick, so the click selects the boy field and opens its keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boyNameField.performClick();
                boyNameField.requestFocus();
                boyNameField.setCursorVisible(true);
            }
        }, 200L);
        girlNameField = findViewById(R.id.vsgirl_name);
        doneButton = findViewById(R.id.vsname_done);

        keyboardLayout = findViewById(R.id.vskboard_lay);
        keyboardView = findViewById(R.id.vskyboardView);

        // When editing from the photo page, both fields are prefilled from CardData with the caret
        // placed at the end.
        if (VSPhotoEditingPage.isChangingCard) {
            boyNameField.setText(CardData.boyName);
            boyNameField.setSelection(boyNameField.getText().length());

            girlNameField.setText(CardData.girlName);
            girlNameField.setSelection(girlNameField.getText().length());
        }

        // Must run after the views are found and any prefill is set, since it binds the keyboard
        // to boyNameField.
        initListeners();

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vsname_back:
                onBackPressed();
                return;
            case R.id.vsname_done:
                // Both branches check the same fields in the same order, boy first; matches("") is
                // true only for empty text.
                if (VSPhotoEditingPage.isChangingCard) {
                    if (boyNameField.getText().toString().matches("")) {
                        Toast.makeText(VSBothNamePage.this, "વરરાજાનું નામ દાખલ કરો", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (girlNameField.getText().toString().matches("")) {
                        Toast.makeText(VSBothNamePage.this, "કન્યાનું નામ દાખલ કરો", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Clearing the flag and returning RESULT_OK ends this page without moving on
                    // to the timing page.
                    VSPhotoEditingPage.isChangingCard = false;
                    CardData.boyName = boyNameField.getText().toString();
                    CardData.girlName = girlNameField.getText().toString();

                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    return;
                }


                if (boyNameField.getText().toString().matches("")) {
                    Toast.makeText(VSBothNamePage.this, "વરરાજાનું નામ દાખલ કરો", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (girlNameField.getText().toString().matches("")) {
                    Toast.makeText(VSBothNamePage.this, "કન્યાનું નામ દાખલ કરો", Toast.LENGTH_SHORT).show();
                    return;
                }
                CardData.boyName = boyNameField.getText().toString();
                CardData.girlName = girlNameField.getText().toString();
                startActivity(new Intent(VSBothNamePage.this, VSTimingPlacePage.class));
                finish();
                return;
            // Field clicks fall through to the shared steps below, while the two buttons have
            // already returned above and any other view is ignored.
            case R.id.vsboy_name:
                isGirlSelected = false;
                break;
            case R.id.vsgirl_name:
                isGirlSelected = true;
                break;
            default:
                return;
        }


        hideSoftInput();
        showKeyboardLayout();
        VSBothNamePage.this.focusCurrentField();
        // init keyboard layout
        setupKeyboard();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Either field gaining focus hides the system keyboard and shows the panel; losing focus
        // changes nothing.
        if (v == boyNameField && hasFocus
                || v == girlNameField && hasFocus
                ) {
            this.hideSoftInput();
            this.showKeyboardLayout();
        }


    }
}
