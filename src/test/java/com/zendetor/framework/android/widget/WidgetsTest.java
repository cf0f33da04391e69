/*
 * Exercises the widget classes inside a real Robolectric activity that is rebuilt for every test.
 * The tests drive the date and time fields through their picker dialogs. They read and write input
 * controls by view id with the container helper functions, and record the value changes reported
 * by the event handler. They also check how the list item view handles visibility and its
 * accessory view, and how the grouped list adapter maps flat positions to headers, sections and
 * rows.
 */
package com.zendetor.framework.android.widget;

import static com.zendetor.framework.android.widget.InputControlContainerHelper.*;
import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import java.text.DateFormat;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the activity is live and can serve as the
        // Context for every widget built in these tests.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Drives the activity through the rest of its lifecycle so that nothing from one test
        // survives into the next.
        controller.pause().stop().destroy();
    }

    @Test
    public void dateAndTimeFields() {
        DateField date = new DateField(activity);
        // The month constants from Calendar are zero-based. The field is expected to show the
        // locale's default date format and to report midnight of that day, because the
        // GregorianCalendar built next leaves its time fields at zero.
        date.setDate(2014, MARCH, 5);
        Date march5 = new GregorianCalendar(2014, MARCH, 5).getTime();
        assertEquals(DateFormat.getDateInstance().format(march5), date.getText().toString());
        assertEquals(march5, date.getDate());
        // Clicking the field is expected to open a DatePickerDialog preset to the field's date.
        // getLatestDialog returns the dialog shown most recently.
        date.performClick();
        var datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2014, datePicker.getDatePicker().getYear());
        datePicker.updateDate(2015, JANUARY, 2);
        datePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button's callback may be posted, so the main looper is drained before the
        // field is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new GregorianCalendar(2015, JANUARY, 2).getTime(), date.getDate());

        TimeField time = new TimeField(activity);
        time.performClick();
        var timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(8, 30);
        timePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar set = time.getCalendar();
        // Compares minutes since midnight, 8 * 60 + 30 = 510, so one assertion checks both the
        // hour and the minute.
        assertEquals(8 * 60 + 30, set.get(HOUR_OF_DAY) * 60 + set.get(MINUTE));
        assertEquals(DateFormat.getTimeInstance().format(set.getTime()), time.getText().toString());
    }

    @Test
    public void inputControls() {
        LinearLayout c = new LinearLayout(activity);
        CheckBox check = new CheckBox(activity);
        RadioGroup group = new RadioGroup(activity);
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[] {"a", "b", "c"}));
        EditText text = new EditText(activity);
        // Ids are given in array order: check 1, group 2, spinner 3, text 4, date field 5. The
        // helper calls below find each control in c by these ids, and the loop bound 5 matches the
        // array length.
        View[] views = {check, group, spinner, text, new DateField(activity)};
        for (int i = 0; i < 5; i++) {
            views[i].setId(i + 1);
            c.addView(views[i]);
        }
        activity.setContentView(c);

        setCompoundButtonChecked(true, 1, c);
        assertTrue(isCompoundButtonChecked(1, c));
        // Id 4 is the EditText, not a compound button, so the helper is expected to report false
        // for a control of another type.
        assertFalse(isCompoundButtonChecked(4, c));
        // The group has no buttons. This relies on RadioGroup keeping the requested id even when
        // no child matches it.
        setCheckedRadioButton(22, 2, c);
        assertEquals(22, getCheckedRadioButton(2, c));
        // No view has id 9, so every getter below is expected to fall back: NO_ID here, null for
        // the spinner and text getters.
        assertEquals(RadioGroup.NO_ID, getCheckedRadioButton(9, c));
        setSelectedSpinnerItem("c", 3, c);
        // "c" is at index 2 of the adapter's array, so position 2 is expected.
        assertEquals(2, spinner.getSelectedItemPosition());
        // "x" is not among the items, and the next assertion expects the selection to stay on "c".
        setSelectedSpinnerItem("x", 3, c);
        assertEquals("c", getSelectedSpinnerItem(3, c));
        assertNull(getSelectedSpinnerItem(9, c));
        setTextValue("hi", 4, c);
        assertEquals("hi", getTextValue(4, c));
        assertNull(getTextValue(9, c));
        Date day = new GregorianCalendar(2014, MAY, 6).getTime();
        setDateFieldValue(day, 5, c);
        assertEquals(day, getDateFieldValue(5, c));

        Map<View, String> events = new HashMap<>();
        InputControlEventHandler handler = new InputControlEventHandler(activity);
        // Records the last value each view reported, as a string. Because the map is keyed by
        // view, repeated events from one control overwrite each other.
        handler.setOnInputControlValueChangeListener((view, value) -> events.put(view, String.valueOf(value)));
        check.setOnCheckedChangeListener(handler);
        group.setOnCheckedChangeListener(handler);
        spinner.setOnItemSelectedListener(handler);
        text.addTextChangedListener(handler);
        // The text change below is made while the EditText is the activity's current focus.
        shadowOf(activity).setCurrentFocus(text);
        // The helper checked this box earlier, so unchecking it is a real change that fires the
        // listener. 21 for the group and position 1 ("b") for the spinner also differ from the
        // earlier values.
        check.setChecked(false);
        group.check(21);
        spinner.setSelection(1);
        text.setText("typed");
        // Spinner selection events arrive through the looper, so it is drained before the map is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        // Map equality requires exactly these four entries, so no other view may have reported
        // anything.
        assertEquals(Map.of(check, "false", group, "21", spinner, "b", text, "typed"), events);
        events.clear();
        // The box is unchecked now, so checking it is a real change. Once the handler is disabled,
        // that change is expected to record nothing.
        handler.setIsDisabled(true);
        check.setChecked(true);
        assertTrue(events.isEmpty());
    }

    @Test
    public void listItemView() {
        ListItemView item = new ListItemView(activity);
        // Both text views are expected to stay hidden while empty, to appear once they have text,
        // and to hide again when their text is cleared.
        assertEquals(View.GONE, item.getTextView().getVisibility());
        assertEquals(View.GONE, item.getDetailTextView().getVisibility());
        item.getTextView().setText("title");
        item.getDetailTextView().setText("detail");
        assertEquals(View.VISIBLE, item.getTextView().getVisibility());
        assertEquals(View.VISIBLE, item.getDetailTextView().getVisibility());
        item.getDetailTextView().setText("");
        assertEquals(View.GONE, item.getDetailTextView().getVisibility());

        View first = new View(activity);
        item.setAccessoryView(first);
        // An accessory without an id is expected to be given one.
        assertNotEquals(View.NO_ID, first.getId());
        ViewParent frame = first.getParent();
        View second = new View(activity);
        item.setAccessoryView(second);
        assertNull(first.getParent());
        // Replacing the accessory is expected to detach the old view and put the new one into the
        // same parent container.
        assertSame(frame, second.getParent());
        item.setEnabled(false);
        // Disabling the item is expected to reach every child view, including the current
        // accessory.
        for (View view : new View[] {item.getTextView(), item.getDetailTextView(), item.getImageView(), second}) {
            assertFalse(view.isEnabled());
        }
    }

    @Test
    public void listAdapters() {
        List<String> items = new ArrayList<>();
        // The adapter has two sections, and section s has s + 2 rows (2 and 3). With one header
        // per section, that gives 1 + 2 + 1 + 3 = 7 positions.
        AbstractGroupedListAdapter<String> adapter = new AbstractGroupedListAdapter<String>() {
            protected List<String> getItems() { return items; }
            public View getView(int section, int row, View convertView, ViewGroup parent) {
                TextView view = new TextView(activity);
                view.setText(section + ":" + row);
                return view;
            }
            public View getHeaderView(int section, View convertView, ViewGroup parent) { return null; }
            public int getSectionCount() { return 2; }
            public int getRowCount(int section) { return section + 2; }
        };
        int[] changes = new int[1];
        adapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() { changes[0]++; }
        });
        // The list becomes a0, a1, b0, b2. Inserting b1 at index 3 gives a0, a1, b0, b1, b2.
        // addItems and insertItem notify once each, and removing the absent "zz" is expected not
        // to notify, hence 2.
        adapter.addItems(Arrays.asList("a0", "a1", "b0", "b2"));
        adapter.insertItem("b1", 3);
        adapter.removeItem("zz");
        assertEquals(2, changes[0]);

        assertEquals(7, adapter.getCount());
        // Null marks the header positions, 0 and 3. getSection switches to 1 at position 3.
        String[] expected = {null, "a0", "a1", null, "b0", "b1", "b2"};
        for (int p = 0; p < 7; p++) {
            assertEquals(expected[p], adapter.getItem(p));
            assertEquals(p < 3 ? 0 : 1, adapter.getSection(p));
            assertEquals(expected[p] == null, adapter.isHeader(p));
            // Headers use view type 1 and rows use type 0.
            assertEquals(expected[p] == null ? 1 : 0, adapter.getItemViewType(p));
        }
        // Section 1, row 2 is flat item 2 + 2 = 4, which is b2.
        assertEquals("b2", adapter.getItem(1, 2));
        // Position 3 is the header of section 1, which returns the null view from getHeaderView.
        assertNull(adapter.getView(3, null, null));
        // Position 5 is section 1, row 1, which is built by the anonymous getView.
        assertEquals("1:1", ((TextView) adapter.getView(5, null, null)).getText().toString());

        adapter.removeItem("a0");
        adapter.removeAllItems();
        // The three calls raise the count by only two, so one of them is expected to change
        // nothing. The second removeAllItems finds the list already empty.
        adapter.removeAllItems();
        assertEquals(4, changes[0]);
    }
}
