/*
 * Covers the ways a merchant login collects money against the test server. NewPayCodeActivity
 * shows a QR code, ScannerPayActivity charges a scanned customer code, and GalleryActivity lists
 * pay channels that lead to PayCodeActivity or to quick pay with a card and an SMS code. QR images
 * are read back with ZXing so the order number in the code can be looked up in the server's trade
 * records. The code and scan screens take amounts as strings with thousands separators, and the
 * channel screen takes them as doubles. Each test checks the amount, state or count of the
 * server's trades.
 */
package com.midano.MaYiLi.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.midano.MaYiLi.Views;
import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.Other.view.WebViewActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.home.view.GalleryActivity;
import com.midano.MaYiLi.home.view.NewPayCodeActivity;
import com.midano.MaYiLi.home.view.PayCodeActivity;
import com.midano.MaYiLi.trans.TransActivity;
import com.midano.MaYiLi.trans.TxBean;
import com.mylhyl.zxing.scanner.ScannerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collecting money: show a QR, scan the customer's code, or go through a pay channel (QR or quick pay). */
public class CollectTest extends AppTestBase {

    /**
     * Copies the bitmap's ARGB pixels into one array, row by row, and decodes them with ZXing. The
     * PURE_BARCODE hint tells the reader the image holds only the code, unrotated. The drawable
     * must be a BitmapDrawable, and a picture with no readable code makes decode throw.
     */
    static String decode(ImageView image) throws Exception {
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /**
     * Returns the trade added last; the list must not be empty.
     */
    private StandInData.Trade lastTrade() {
        return server.data.trades.get(server.data.trades.size() - 1);
    }

    private ListView channels(String type, double money) {
        return channels(type, money, 1);
    }

    /**
     * Logs in, opens the channel list for the type and amount with merchantNo 1001, waits until it
     * has more than one row, and clicks the row at position.
     */
    private ListView channels(String type, double money, int position) {
        login("13900000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("type", type).putExtra("money", money).putExtra("merchantNo", "1001");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) gallery.findViewById(R.id.listView)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // performItemClick goes through the list's item click listener, as a tap on the row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return list;
    }

    @Test
    public void shownQrCodeIsPaidByTheWalletAndListed() throws Exception {
        login("13900000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPayCodeActivity.class)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.home_wx)).putExtra("money", "1,234.00");
        NewPayCodeActivity code = Robolectric.buildActivity(NewPayCodeActivity.class, intent).setup().get();
        ImageView qr = code.findViewById(R.id.scan_image);
        waitUntil(() -> qr.getDrawable() != null);
        String url = decode(qr);
        // The order number is the URL's last path segment: a code ending in /qr/ABC gives ABC.
        String orderNo = url.substring(url.lastIndexOf('/') + 1);
        // The order holds 1234.0 for the money extra 1,234.00.
        assertEquals(1234.0, server.data.trade(orderNo).money, 0.001);
        // The switch asks for a code of the pay type picked.
        Object first = qr.getDrawable();
        // first keeps the old drawable so the wait below notices, by identity, when a new code
        // replaces it.
        code.findViewById(R.id.qiehuan).performClick();
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝").performClick();
        waitUntil(() -> qr.getDrawable() != first);
        String alipay = decode(qr);
        // Picking 支付宝 (Alipay) in the dialog gives a new order with payWay alipay.
        assertEquals("alipay", server.data.trade(alipay.substring(alipay.lastIndexOf('/') + 1)).payWay);

        // Requesting the first code's URL plays the wallet's part. After it, the transaction list
        // must show the order as 支付成功 (paid).
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        TransActivity list = Robolectric.setupActivity(TransActivity.class);
        waitUntil(() -> "支付成功".equals(listedState(list.findViewById(R.id.listView), orderNo)));
    }

    /** The state the transaction list shows for the order, null while it is not listed. */
    private static String listedState(ExpandableListView list, String orderNo) {
        // Walks every group and child; each child must be a TxBean.DataBean.
        ExpandableListAdapter a = list == null ? null : list.getExpandableListAdapter();
        for (int g = 0; a != null && g < a.getGroupCount(); g++)
            for (int c = 0; c < a.getChildrenCount(g); c++)
                if (orderNo.equals(((TxBean.DataBean) a.getChild(g, c)).getOrder_no())) return ((TxBean.DataBean) a.getChild(g, c)).getTradeState();
        return null;
    }

    @Test
    public void scannedCustomerCodeIsChargedTheAmountWithCommas() {
        login("13900000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerPayActivity.class).putExtra("money", "1,234.00");
        ScannerPayActivity scan = Robolectric.buildActivity(ScannerPayActivity.class, intent).setup().get();
        // Counted after setup, so only the trade from the scan is expected.
        int before = server.data.trades.size();
        ((ScannerView) scan.findViewById(R.id.scanner_view)).decodeText("134567890123456789");
        waitUntil(scan::isFinishing);
        assertEquals(before + 1, server.data.trades.size());
        assertEquals(1234.0, lastTrade().money, 0.001);
        // State "2" is the same value the quick pay test expects after its payment.
        assertEquals("2", lastTrade().state);
    }

    @Test
    public void chargeReplyThatIsNotJsonIsNotShownAsPaid() throws Exception {
        login("13900000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerPayActivity.class).putExtra("money", "10.00");
        ScannerPayActivity scan = Robolectric.buildActivity(ScannerPayActivity.class, intent).setup().get();
        // The error server is set up after the scan screen opens, so only the charge request meets
        // it.
        HttpServer pages = BindCodeTest.errorPages();
        try {
            ((ScannerView) scan.findViewById(R.id.scanner_view)).decodeText("134567890123456789");
            // The wait holds only while the latest toast repeats the scanned code; any other text,
            // or none, ends it.
            waitUntil(() -> !"134567890123456789".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("网络错误,请确认网络", ShadowToast.getTextOfLatestToast());
            // The error toast appears and the screen stays open, so the charge is not taken as
            // paid.
            assertFalse(scan.isFinishing());
        } finally {
            pages.stop(0);
        }
    }

    @Test
    public void scannedLinkOpensAsAPage() {
        login("13900000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerPayActivity.class).putExtra("money", "10.00");
        ScannerPayActivity scan = Robolectric.buildActivity(ScannerPayActivity.class, intent).setup().get();
        ((ScannerView) scan.findViewById(R.id.scanner_view)).decodeText("http://app.example/shop.html");
        // A scanned http link starts WebViewActivity at once, with the link as its url extra and
        // without a charge.
        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/shop.html", page.getStringExtra("url"));
    }

    @Test
    public void payChannelOrderShowsItsQrCode() throws Exception {
        ListView list = channels("Z0", 50.0);
        GalleryActivity gallery = (GalleryActivity) list.getContext();
        // peek leaves the intent in place, so getNextStartedActivity below can take it.
        waitUntil(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent shown = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PayCodeActivity.class.getName(), shown.getComponent().getClassName());
        PayCodeActivity code = Robolectric.buildActivity(PayCodeActivity.class, shown).setup().get();
        String url = decode((ImageView) code.findViewById(R.id.image));
        // The order behind the shown code carries the 50.0 passed to the channel list.
        assertEquals(50.0, server.data.trade(url.substring(url.lastIndexOf('/') + 1)).money, 0.001);
    }

    @Test
    public void quickPayWithACardAndAnSmsCode() {
        ListView list = channels("K0", 100.0);
        GalleryActivity gallery = (GalleryActivity) list.getContext();
        // The card picker is the fragment in fl_card, and its root view is the card list.
        ListView cards = (ListView) gallery.getSupportFragmentManager().findFragmentById(R.id.fl_card).getView();
        waitUntil(() -> cards.getAdapter().getCount() > 0);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        // The prompt is awaited together with the SMS code the server keeps for the login phone.
        // That code is then typed into edit_money and sent with tx.
        waitUntil(() -> server.smsCode("13900000001") != null && smsPrompt() != null);
        View sms = smsPrompt();
        ((EditText) sms.findViewById(R.id.edit_money)).setText(server.smsCode("13900000001"));
        sms.findViewById(R.id.tx).performClick();
        waitUntil(gallery::isFinishing);
        assertEquals("2", lastTrade().state);
        assertEquals(100.0, lastTrade().money, 0.001);
    }

    @Test
    public void closedChannelOrAmountOutsideItsLimitPlacesNoOrder() {
        // Counted before any screen opens, so any order placed by the clicks below would show.
        int before = server.data.trades.size();
        // Row 2 is a channel under maintenance: the toast reads 该通道维护中 and nothing is ordered.
        ListView list = channels("K0", 5.0, 2);
        assertEquals("该通道维护中", ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        // Row 1 limits its amounts: with 5.0 the toast starts 此通道限额为10, and no SMS prompt or other
        // popup opens.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("此通道限额为10"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(before, server.data.trades.size());
    }

    /** The SMS code prompt, once the order's reply has opened it. */
    private static View smsPrompt() {
        // Returns null until the latest popup has an edit_money field, so other popups are not
        // taken for the prompt.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || popup.getContentView().findViewById(R.id.edit_money) == null ? null : popup.getContentView();
    }
}
