/*
 * Robolectric tests for the transaction-analysis screens. Each test logs in, follows started
 * intents from the selection menu into the analysis activities, and compares the sums, counts and
 * ranking rows shown in the tab fragments with values computed from the test server's data. The
 * helpers find a view by its exact text, click it with the main looper drained before and after,
 * build the next started activity from its intent, and pick a tab fragment by its "type" argument,
 * where 1, 2 and 3 are the day, week and month tabs. Calendar picks start CalendarActivity from
 * the recorded request and feed its result back by hand.
 */
package com.midano.MaYiLi.Certification.TransactionAnalysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.Calendar.CalendarActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.home.DataManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

import standin.server.StandInData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnalysisTest extends AppTestBase {

    /** The stand-in's sum of the paid trades of owner in [from, to], as the screens print it. */
    private String sum(String owner, String userType, LocalDate from, LocalDate to) {
        // Sums the money of the trades returned for the arguments "2" and "", then prints the
        // total with two decimals after the currency sign. Trades of 12.5 and 7 give "￥19.50", and
        // no trades give "￥0.00".
        return "￥" + String.format("%.2f", server.data.trades(owner, userType, from, to, "2", "").stream().mapToDouble(t -> t.money).sum());
    }

    /**
     * Searches depth-first, in child order, and returns the first TextView whose whole text equals
     * the given text. It returns null when no view matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the view showing text, or the nearest clickable view around it (a list row). */
    private static void click(Activity a, String text) {
        // Draining the looper first runs any pending layout or posted work, so the view being
        // searched for exists.
        shadowOf(Looper.getMainLooper()).idle();
        View v = withText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Draining again runs the work the click handler posted before the caller checks what
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent. The activity is then built from
        // that same intent, so its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the first fragment whose "type" argument matches. If none matches, it throws
     * AssertionError and names the missing type.
     */
    private static Fragment tab(AppCompatActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("type") == type) return f;
        throw new AssertionError("no tab " + type);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void reportsShowTheSumsOfYesterdayLastWeekLastMonthAndAPickedDay() {
        login("13900000001", "123456");
        TransAnalysisSelectActivity menu = Robolectric.setupActivity(TransAnalysisSelectActivity.class);
        click(menu, "经营数据");
        TransAnalysisActivity2 a = next(menu, TransAnalysisActivity2.class);
        // Going back seven days and then adjusting to Monday lands on the Monday of last week. If
        // today is a Wednesday, that is nine days back, and the week ends six days later, on
        // Sunday.
        LocalDate today = LocalDate.now(), monday = today.minusDays(7).with(DayOfWeek.MONDAY);
        // This is the first day of last month. Adding a month and subtracting a day gives its last
        // day, so a 30-day month covers day 1 to day 30.
        LocalDate month = today.minusMonths(1).withDayOfMonth(1);
        String day = sum("1001", "1", today.minusDays(1), today.minusDays(1));
        String week = sum("1001", "1", monday, monday.plusDays(6));
        String lastMonth = sum("1001", "1", month, month.plusMonths(1).minusDays(1));
        // The tabs load asynchronously, so the test waits until all three sums match at once.
        waitUntil(() -> day.equals(text(tab(a, 1), R.id.moneySUM)) && week.equals(text(tab(a, 2), R.id.moneySUM))
                && lastMonth.equals(text(tab(a, 3), R.id.moneySUM)));
        // The count field must show how many of yesterday's paid trades there are, as a plain
        // number.
        assertEquals(server.data.trades("1001", "1", today.minusDays(1), today.minusDays(1), "2", "").size() + "",
                text(tab(a, 1), R.id.number));

        // The day picked in the calendar (today) replaces yesterday.
        tab(a, 1).getView().findViewById(R.id.time_layout).performClick();
        // Tapping the time row starts the calendar for a result. The recorded request carries the
        // intent that the calendar is built from.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, request.intent).setup().get();
        ListView days = calendar.findViewById(R.id.pickerView);
        // The test scrolls to the last entry and relies on it holding today's day number. This
        // lets the click helper find that number as text.
        days.setSelection(days.getCount() - 1);
        click(calendar, today.getDayOfMonth() + "");
        // Passes the calendar's result code and intent back to the analysis screen, as returning
        // from it would.
        shadowOf(a).receiveResult(request.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        String todaySum = sum("1001", "1", today, today);
        waitUntil(() -> todaySum.equals(text(tab(a, 1), R.id.moneySUM)));
    }

    @Test
    public void storeRankingListsTheStoresByAmount() {
        login("13900000001", "123456");
        StandInData.Shop shop = new StandInData.Shop();
        shop.id = "2002";
        shop.merchantId = 1001;
        shop.name = "海珠二号店";
        server.data.stores.add(shop);
        // Noon yesterday in the system zone, converted to epoch milliseconds, keeps the trade well
        // inside yesterday's range.
        long yesterday = LocalDate.now().minusDays(1).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        server.data.addTrade(1001, "2002", "0", 500.0, "weixin", "2", "", "1", yesterday);

        TransAnalysisSelectActivity menu = Robolectric.setupActivity(TransAnalysisSelectActivity.class);
        click(menu, "交易额排名");
        TransAnalysisMoneyActivity m = next(menu, TransAnalysisMoneyActivity.class);
        click(m, "店铺排名");
        TransAnalysisActivity2 a = next(m, TransAnalysisActivity2.class);
        ListView list = tab(a, 1).getView().findViewById(R.id.listView);
        // Footer views are counted by the adapter, so they are subtracted before comparing against
        // the two expected shops.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        // getChildAt only returns rows that have been laid out, so the looper is drained first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海珠二号店", ((TextView) list.getChildAt(0).findViewById(R.id.tradeTime)).getText().toString());
        assertEquals("500.00", ((TextView) list.getChildAt(0).findViewById(R.id.realTradeMoney)).getText().toString());
        assertEquals("天河一号店", ((TextView) list.getChildAt(1).findViewById(R.id.tradeTime)).getText().toString());
        // The row shows the amount without the currency sign, so the sign is cut off the computed
        // sum.
        assertEquals(sum("2001", "2", LocalDate.now().minusDays(1), LocalDate.now().minusDays(1)).substring(1),
                ((TextView) list.getChildAt(1).findViewById(R.id.realTradeMoney)).getText().toString());
    }

    @Test
    public void storePickOpensTheMerchantsAnalysisWithTodaysSum() {
        login("13900000001", "123456");
        DataManageActivity pick = Robolectric.setupActivity(DataManageActivity.class);
        // The store-pick button must be visible for this account before it is tapped.
        assertTrue(pick.findViewById(R.id.add_doors2).isShown());
        pick.findViewById(R.id.add_doors2).performClick();
        Intent intent = shadowOf(pick).getNextStartedActivity();
        TransAnalysisActivity a = Robolectric.buildActivity(TransAnalysisActivity.class, intent).setup().get();
        String today = sum("1001", "1", LocalDate.now(), LocalDate.now());
        // This screen shows today's sum, computed the same way as in the tab tests.
        waitUntil(() -> today.equals(((TextView) a.findViewById(R.id.moneySUM)).getText().toString()));
        assertEquals(server.data.trades("1001", "1", LocalDate.now(), LocalDate.now(), "2", "").size() + "",
                ((TextView) a.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void aDayWhoseStaffRankingIsEmptyShowsNoRows() {
        login("13900000001", "123456");
        TransAnalysisSelectActivity menu = Robolectric.setupActivity(TransAnalysisSelectActivity.class);
        click(menu, "交易额排名");
        TransAnalysisMoneyActivity m = next(menu, TransAnalysisMoneyActivity.class);
        click(m, "员工排名");
        TransAnalysisActivity2 a = next(m, TransAnalysisActivity2.class);
        Fragment day = tab(a, 1);
        ListView list = day.getView().findViewById(R.id.listView);
        // With the one cashier present, the day tab lists exactly one row.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1);

        // The only cashier has left, so the ranking of the day picked next has nobody in it.
        server.data.cashiers.clear();
        day.getView().findViewById(R.id.time_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, request.intent).setup().get();
        ListView days = calendar.findViewById(R.id.pickerView);
        days.setSelection(days.getCount() - 1);
        click(calendar, LocalDate.now().getDayOfMonth() + "");
        shadowOf(a).receiveResult(request.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        // Only the footer views remain in the list.
        waitUntil(() -> list.getAdapter().getCount() == list.getFooterViewsCount());
    }
}
