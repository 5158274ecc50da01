/*
 * Robolectric checks of ViewClickListener's numbered kinds and of the click handling in
 * AlertButtons and OutsideTouchDialog. Each test builds its own target and clicks it. Where the
 * effect travels through the main looper, as dialog cancels and button messages do, the test
 * drains that looper before checking visible state. The activity, context and content view are
 * instance fields, so JUnit rebuilds them for every test method.
 */
package app.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.google.android.material.datepicker.DayYearSelector;
import com.valrivo.sbatterytweaks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import alert.AlertButtons;
import popup.OutsideTouchDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewClickListenerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Context context = activity;

    {
        // Runs after activity and context are set but before content is created, so the TextView
        // is built under the app theme.
        context.setTheme(R.style.Base_Theme_SBatteryTweaks);
    }

    private final TextView content = new TextView(context);

    /**
     * Call at most once per test: every dialog takes the same content TextView, and a view can
     * have only one parent.
     */
    private OutsideTouchDialog shownDialog() {
        OutsideTouchDialog dialog = new OutsideTouchDialog(context);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }

    @Test
    public void preferenceKindClicksThePreference() {
        Preference preference = new Preference(context);
        List<Preference> clicked = new ArrayList<>();
        preference.setOnPreferenceClickListener(p -> clicked.add(p));
        // The clicked view is passed as null, because the listener acts on the target given to its
        // constructor.
        new ViewClickListener(1, preference).onClick(null);
        assertEquals(1, clicked.size());
    }

    @Test
    public void calendarKindTogglesDaysAndYears() {
        View days = new View(context);
        View years = new View(context);
        DayYearSelector selector = new DayYearSelector(days, years);
        ViewClickListener listener = new ViewClickListener(2, selector);

        // Selector values toggle between 1 and 2. The first click goes to years (2, years VISIBLE,
        // days GONE) and the second goes back to 1.
        listener.onClick(null);
        assertEquals(2, selector.selector);
        assertEquals(View.VISIBLE, years.getVisibility());
        assertEquals(View.GONE, days.getVisibility());
        listener.onClick(null);
        assertEquals(1, selector.selector);
        // Any other value, here 3, is left unchanged by a click.
        selector.selector = 3;
        listener.onClick(null);
        assertEquals(3, selector.selector);
    }

    @Test
    public void alertKindSendsTheButtonsMessageAndDismisses() {
        OutsideTouchDialog dialog = shownDialog();
        AlertButtons buttons = new AlertButtons(dialog, new Button(context), new Button(context), new Button(context));
        List<Integer> which = new ArrayList<>();
        // The message's what is BUTTON_POSITIVE and its obj is the listener. Clicking the positive
        // button sends it and dismisses the dialog.
        buttons.positiveMessage = buttons.handler.obtainMessage(DialogInterface.BUTTON_POSITIVE,
                (DialogInterface.OnClickListener) (d, w) -> which.add(w));

        buttons.positiveButton.performClick();
        // The message is delivered through the main looper, so the looper is drained before the
        // listener can have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), which);
        assertFalse(dialog.isShowing());

        // Shown again because the positive click dismissed it.
        dialog.show();
        // No neutral message is set, so nothing new reaches the listener, yet the click still
        // dismisses the dialog.
        buttons.neutralButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, which.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelKindCancelsTheDialog() {
        OutsideTouchDialog dialog = shownDialog();
        List<DialogInterface> cancelled = new ArrayList<>();
        dialog.setOnCancelListener(cancelled::add);
        new ViewClickListener(4, dialog).onClick(null);
        // Dialog.cancel posts its cancel notification, so the looper is drained before the
        // listener call is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancelled.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toolbarKindCollapsesTheExpandedActionView() {
        Toolbar toolbar = new Toolbar(context);
        activity.setContentView(toolbar);
        // expandActionView works only when the item has an action view and
        // SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW is set.
        MenuItem item = toolbar.getMenu().add("search").setActionView(new View(context))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.expandActionView();
        assertTrue(toolbar.hasExpandedActionView());

        new ViewClickListener(5, toolbar).onClick(null);
        assertFalse(toolbar.hasExpandedActionView());
    }

    @Test
    public void outsideTouchCancelsOnlyWhenEnabledAndShowing() {
        OutsideTouchDialog dialog = shownDialog();
        dialog.setCancelable(false);
        // The content's parent; clicking it cancels the dialog only while the dialog is
        // cancelable.
        View area = (View) content.getParent();

        area.performClick();
        assertTrue(dialog.isShowing());

        dialog.setCancelable(true);
        area.performClick();
        // cancelOnTouchRead must be set by the time the dialog has closed.
        assertTrue("read once", dialog.cancelOnTouchRead);
        assertFalse(dialog.isShowing());
    }
}
