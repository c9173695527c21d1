/*
 * Activity where the user types a place with an in-layout key panel and picks a date, a marriage
 * time and a mandap time through system dialogs. onCreate binds the views, prefills them from
 * CardData when VSPhotoEditingPage.isChangingCard is set, and sends every button tap to onClick.
 * The done button checks the four fields and writes them to CardData. A new card then opens
 * VSPhotoEditingPage, while a card being changed clears the flag and returns RESULT_OK. The static
 * keyboardState decides whether Back hides the panel or closes the screen.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen for entering the place, date and two times. Typing uses an in-app keyboard instead of the
 * system one, and accepted values are stored in CardData.
 */
public class VSTimingPlacePage extends Activity implements View.OnClickListener {
	ImageView backButton, doneButton;
	ImageView dateButton, marriageTimeButton, mandapTimeButton;
	VSLanguageKeyboardDisplay keyboardView;

	RelativeLayout keyboardLayout;
	/**
	 * Set to the current date and time just before a picker opens, so each dialog starts at now.
	 */
	int day, month,year,hour,minute;
	String marriageTime, date,mandapTime;
	EditText placeEditText;
	TextView marriageTimeView, dateView,mandapTimeView;
	private Keyboard keyboard;
	/**
	 * onKey sets these to the place field's editable text and selection end, and the inserts write
	 * at that position.
	 */
	Editable currentText;
	int cursorPosition;
	/**
	 * 1 while the custom panel is shown and 0 after it is hidden. Because it is static, the value
	 * outlives any single instance of this activity.
	 */
	static int keyboardState = 1;

	private void showKeyboardLayout() {
		keyboardState = 1;
		keyboardLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the custom panel and hides any system soft keyboard tied to the given view's window.
	 */
	public void handlekeyboard(View view) {
		showKeyboardLayout();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void setupKeyboard() {
		keyboardView.setPreviewEnabled(false);
		// Starts on the first layout; codes -106 and -107 in onKey swap between the two XML
		// layouts.
		keyboard = new Keyboard(this, R.xml.svlang_gujarati1);
		keyboardLayout.setVisibility(View.VISIBLE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setOnKeyboardActionListener(new KeyboardActionHandler(this,
				placeEditText, keyboardView));

	}

	/**
	 * keyboardState 0 makes the next Back press finish the activity instead of hiding the panel.
	 */
	public void hideKeyboardLayout() {
		keyboardState = 0;
		keyboardLayout.setVisibility(View.GONE);
	}

	/**
	 * When nothing has focus, a new unattached View stands in so that getWindowToken has a
	 * receiver.
	 */
	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();
		if (view == null) {
			view = new View(this);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Focus or a click on the place field brings up the custom panel. Suggestions are turned off,
	 * and the key handler is attached to the panel.
	 */
	public void setupPlaceField() {
		placeEditText
				.setOnFocusChangeListener(new FocusKeyboardListener(keyboardView));
		placeEditText.setOnClickListener(new HideKeyboardClickListener(keyboardView));
		placeEditText
				.setInputType(placeEditText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		setupKeyboard();
	}

	class FocusKeyboardListener implements View.OnFocusChangeListener {
		/**
		 * The keyboard view argument isn't kept, because the listener works on the outer
		 * activity's fields.
		 */
		FocusKeyboardListener(VSLanguageKeyboardDisplay keyboardView) {
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// Sends IME_ACTION_DONE to the field before switching to the custom panel.
				placeEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
				handlekeyboard(v);
			}
		}
	}

	class HideKeyboardClickListener implements View.OnClickListener{
		HideKeyboardClickListener(VSLanguageKeyboardDisplay keyboardView) {
		}
		@Override
		public void onClick(View v) {
			handlekeyboard(v);
		}
	}

	/**
	 * Gets key events from the custom keyboard view and edits the given EditText. The negative
	 * codes come from the layout XML.
	 */
	public class KeyboardActionHandler implements
			KeyboardView.OnKeyboardActionListener {
		Activity activity;
		EditText editText;
		VSLanguageKeyboardDisplay keyboardDisplay;
		public KeyboardActionHandler(Activity activity,
									 EditText editText, VSLanguageKeyboardDisplay keyboardDisplay) {
			this.activity = activity;
			this.editText = editText;
			this.keyboardDisplay = keyboardDisplay;
		}
		public void onKey(int primaryCode, int[] keyCodes) {
			currentText = editText.getText();
			cursorPosition = editText.getSelectionEnd();
			long eventTime = System.currentTimeMillis();
			// Each key press hides the system keyboard again.
			hideSoftKeyboard();
			switch (primaryCode) {
				// enter and delete are forwarded as real key events
				case KeyEvent.KEYCODE_ENTER :
				case KeyEvent.KEYCODE_DEL :
					KeyEvent event = new KeyEvent(eventTime, eventTime,
							KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
							KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
					// Goes through the activity's dispatchKeyEvent, so the focused field handles
					// it like a typed key. Only ACTION_DOWN is sent.
					dispatchKeyEvent(event);
					break;
				// Each of these codes inserts a fixed character sequence at the cursor position
				// read above.
				case -9 :
					currentText.insert(cursorPosition, "\u0acd\u0ab0");
					break;
				case -8 :
					currentText.insert(cursorPosition, "\u0aa4\u0acd\u0ab0");
					break;
				case -7 :
					currentText.insert(cursorPosition, "\u0a9c\u0acd\u0a9e");
					break;
				case -6 :
					currentText.insert(cursorPosition, "\u0a95\u0acd\u0ab7");
					break;
				case -5 :
					currentText.insert(cursorPosition, "\u0ab3");
					break;
				// switch between the two keyboard layouts
				case -107 :
					keyboardDisplay.setKeyboard(new Keyboard(activity, R.xml.svlang_gujarati1));
					break;
				case -106 :
					keyboardDisplay.setKeyboard(new Keyboard(activity, R.xml.svlang_gujarati2));
					break;
				// Other codes are ignored here. Keys that define output text in the layout reach
				// onText instead of onKey.
				default :
					break;
			}
		}
		public void onPress(int primaryCode) {
		}
		public void onRelease(int primaryCode) {
		}
		@Override
		public void onText(CharSequence text) {
			String value = editText.getText().toString();
			int start = editText.getSelectionEnd();
			String left = value.substring(0, start);
			String right = value.substring(start);
			editText.setText(left + text + right);
			editText.setSelection(start + 1);
		}
		public void swipeDown() {
		}
		public void swipeLeft() {
		}
		public void swipeRight() {
		}
		public void swipeUp() {
		}
	}

	@Override
	public void onBackPressed() {
		// The first Back only hides the custom panel, and a second Back with the panel hidden
		// finishes the activity.
		if (keyboardState == 1) {
			hideKeyboardLayout();
		} else {
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		TimePickerDialog timePickerDialog = null;
		final Toast toast;
		switch (v.getId()) {
			case R.id.vstime_back :
				onBackPressed();
				break;
			case R.id.vstime_done :
				// Both branches check place, date, marriage time and mandap time in that order.
				// They stop at the first empty one with a toast; matches("") is true only for an
				// empty string.
				if(!VSPhotoEditingPage.isChangingCard){
                    if (placeEditText.getText().toString().matches("")) {
                        toast = Toast.makeText(this, "\u0ab6\u0ac1\u0aad \u0ab8\u0acd\u0aa5\u0ab3 \u0aa6\u0abe\u0a96\u0ab2 \u0a95\u0ab0\u0acb", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    if (dateView.getText().toString().matches("")) {
                        toast = Toast.makeText(this, "\u0ab2\u0a97\u0acd\u0aa8\u0aa8\u0ac0 \u0aa4\u0abe\u0ab0\u0ac0\u0a96 \u0aa6\u0abe\u0a96\u0ab2 \u0a95\u0ab0\u0acb", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    if (marriageTimeView.getText().toString().matches("")) {
                        toast = Toast.makeText(this, "\u0ab2\u0a97\u0acd\u0aa8 \u0ab8\u0aae\u0aaf \u0aa6\u0abe\u0a96\u0ab2 \u0a95\u0ab0\u0acb", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    if (mandapTimeView.getText().toString().matches("")) {
                        toast = Toast.makeText(this, "\u0aae\u0a82\u0aa1\u0aaa \u0aae\u0ac1\u0ab9\u0ac2\u0ab0\u0acd\u0aa4 \u0aa6\u0abe\u0a96\u0ab2 \u0a95\u0ab0\u0acb", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    // The values are read from the views, not from the marriageTime, date and
                    // mandapTime fields, so prefilled text also passes through.
                    CardData.marriageTime  = marriageTimeView.getText().toString();
                    CardData.marriageDate = dateView.getText().toString();
                    CardData.mandapTime = mandapTimeView.getText().toString();
                    CardData.placeName = placeEditText.getText().toString();
					// New card: the values go to CardData and the editing page is opened.
					startActivity(new Intent(this, VSPhotoEditingPage.class));
                }else{

                    if (placeEditText.getText().toString().matches("")) {
                        toast = Toast.makeText(this, "\u0ab6\u0ac1\u0aad \u0ab8\u0acd\u0aa5\u0ab3 \u0aa6\u0abe\u0a96\u0ab2 \u0a95\u0ab0\u0acb", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    if (dateView.getText().toString().matches("")) {
                        toast = Toast.makeText(this, "\u0ab2\u0a97\u0acd\u0aa8\u0aa8\u0ac0 \u0aa4\u0abe\u0ab0\u0ac0\u0a96 \u0aa6\u0abe\u0a96\u0ab2 \u0a95\u0ab0\u0acb", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    if (marriageTimeView.getText().toString().matches("")) {
                        toast = Toast.makeText(this, "\u0ab2\u0a97\u0acd\u0aa8 \u0ab8\u0aae\u0aaf \u0aa6\u0abe\u0a96\u0ab2 \u0a95\u0ab0\u0acb", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    if (mandapTimeView.getText().toString().matches("")) {
                        toast = Toast.makeText(this, "\u0aae\u0a82\u0aa1\u0aaa \u0aae\u0ac1\u0ab9\u0ac2\u0ab0\u0acd\u0aa4 \u0aa6\u0abe\u0a96\u0ab2 \u0a95\u0ab0\u0acb", Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    //card change from here...
                    VSPhotoEditingPage.isChangingCard = false;
                    CardData.marriageTime  = marriageTimeView.getText().toString();
                    CardData.marriageDate = dateView.getText().toString();
                    CardData.mandapTime = mandapTimeView.getText().toString();
                    CardData.placeName = placeEditText.getText().toString();
                    Intent intent = new Intent();
                    // The intent carries no extras because the new values travel through CardData.
                    setResult(RESULT_OK, intent);
                }
				// Reached only after all four checks pass in either branch, because each failed
				// check returned earlier.
				this.finish();
				break;
			case R.id.vsmrg_time :
				// Hiding the panel also sets keyboardState to 0, so a Back press after the picker
				// closes the screen.
				hideKeyboardLayout();
				Calendar c=Calendar.getInstance();
				hour=c.get(Calendar.HOUR_OF_DAY);
				minute=c.get(Calendar.MINUTE);
				timePickerDialog=new TimePickerDialog(VSTimingPlacePage.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker timePicker, int hh, int minute) {
						// Builds a 24-hour "H:m" string and re-parses it to show 12-hour time with
						// the locale's AM/PM marker. For example, 14 and 5 give "14:5", which
						// parses as 14:05 and shows as "02:05 PM" in an English locale.
						marriageTime = hh + ":" + minute;
						try {
							SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
							SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");
							Date date = parseFormat.parse(marriageTime);
							marriageTime = displayFormat.format(date);
							marriageTimeView.setText(marriageTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}, hour, minute, false);
				timePickerDialog.show();
				break;
			case R.id.vsmrg_date :
				hideKeyboardLayout();
				Calendar c1=Calendar.getInstance();
				year=c1.get(Calendar.YEAR);
				month=c1.get(Calendar.MONTH);
				day=c1.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog datePickerDialog=new DatePickerDialog(VSTimingPlacePage.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						// monthOfYear counts from 0, hence the +1. Nothing is zero-padded, so day
						// 5 with month index 2 in year Y gives "5-3-Y".
						date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

						dateView.setText(date);

					}
				}, year, month, day);
				datePickerDialog.show();
				break;

			case R.id.vsmndp_time :
				hideKeyboardLayout();
				Calendar c2=Calendar.getInstance();
				hour=c2.get(Calendar.HOUR_OF_DAY);
				minute=c2.get(Calendar.MINUTE);
				timePickerDialog=new TimePickerDialog(VSTimingPlacePage.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker timePicker, int hh, int minute) {
						// Same 24-hour to 12-hour conversion as the marriage time, written to the
						// mandap view.
						mandapTime = hh + ":" + minute;
						try {
							SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
							SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");
							Date date = parseFormat.parse(mandapTime);
							mandapTime = displayFormat.format(date);
							mandapTimeView.setText(mandapTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}, hour, minute, false);
				timePickerDialog.show();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Keeps the system keyboard hidden and the layout unshifted, because typing goes through
        // the in-layout panel.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		setContentView(R.layout.vstimingplacepage);
		backButton = findViewById(R.id.vstime_back);
		doneButton = findViewById(R.id.vstime_done);
		marriageTimeButton = findViewById(R.id.vsmrg_time);
		dateButton = findViewById(R.id.vsmrg_date);
		mandapTimeButton = findViewById(R.id.vsmndp_time);
		placeEditText = findViewById(R.id.vsplace_detail);
        Handler handler = new Handler();
        // After 200 ms the place field is clicked and focused, which shows the custom panel
        // through its listeners. By then setupPlaceField has attached those listeners.
        handler.postDelayed(new Runnable() {
            public void run() {
                placeEditText.performClick();
                placeEditText.requestFocus();
                placeEditText.setCursorVisible(true);
            }
        }, 200);
		placeEditText.setInputType(placeEditText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		keyboardLayout = findViewById(R.id.vskboard_lay);
		keyboardView = findViewById(R.id.vskyboardView);
		mandapTimeView = findViewById(R.id.vsdis_mndptime);
		marriageTimeView = findViewById(R.id.vsdis_mrgtime);
		dateView = findViewById(R.id.vsdis_mrgdate);

        // When an existing card is being changed, the fields are prefilled from CardData.
        if(VSPhotoEditingPage.isChangingCard){
            placeEditText.setText(CardData.placeName);
            mandapTimeView.setText(CardData.mandapTime);
            marriageTimeView.setText(CardData.marriageTime);
            dateView.setText(CardData.marriageDate);
        }

		setupPlaceField();

		// Every touch hides the system keyboard and shows the panel. Returning false leaves normal
		// cursor handling to the EditText.
		placeEditText.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				hideSoftKeyboard();
				showKeyboardLayout();


				if(event.getAction()!=MotionEvent.ACTION_UP)
					return false;
				// remember the text offset under the touch point
				EditText edittext=(EditText) v;
				Layout layout = edittext.getLayout();
				// Adding the scroll offsets turns the touch point into layout coordinates before
				// the line and character offset are looked up.
				float x = event.getX() + placeEditText.getScrollX();
				int line = layout.getLineForVertical((int) (event.getY()
						+ placeEditText.getScrollY()));
				touchOffset = layout.getOffsetForHorizontal(line, x);
				return false;
			}
		});

		backButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		marriageTimeButton.setOnClickListener(this);
		dateButton.setOnClickListener(this);
		mandapTimeButton.setOnClickListener(this);

	}
	/**
	 * Character offset of the last ACTION_UP on the place field, written by the touch listener.
	 */
	long touchOffset;
}
