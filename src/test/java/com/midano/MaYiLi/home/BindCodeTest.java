/*
 * Each test logs in as a merchant, opens BingCodeActivity and feeds a card link straight to its
 * ScannerView as if the camera had read it. It then confirms with the dialog's neutral button. The
 * first test checks the binding in the server's card records; the second swaps in a server that
 * returns an HTML error page and expects a toast with the activity still open.
 */
package com.midano.MaYiLi.home;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;
import com.mylhyl.zxing.scanner.ScannerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.server.StandInData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A scanned table card is bound to the merchant; a reply that is not JSON binds nothing. */
public class BindCodeTest extends AppTestBase {

    /** Points the app at a server that answers every request with an error page, not JSON; stop it after. */
    static HttpServer errorPages() throws IOException {
        return answering("<html><body><h1>502 Bad Gateway</h1></body></html>");
    }

    @Test
    public void scannedTableCardIsBoundToTheMerchant() {
        login("13900000001", "123456");
        BingCodeActivity bind = Robolectric.buildActivity(BingCodeActivity.class).setup().get();
        ((ScannerView) bind.findViewById(R.id.scanner_view)).decodeText("http://qr.payapp.example/qr/880003");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The card records are read only after the activity has finished on the bind reply.
        waitUntil(bind::isFinishing);
        for (StandInData.Qrcode q : server.data.qrcodes) {
            // Card 880003 must now belong to merchant 1001, the merchantNo the other tests use for
            // this login.
            if (q.number.equals("880003")) assertEquals(1001, q.merchantId);
        }
    }

    @Test
    public void replyThatIsNotJsonIsNotTakenForABinding() throws Exception {
        login("13900000001", "123456");
        // Started after login, so the login reply still comes from the usual server and only the
        // bind request meets the error page.
        HttpServer pages = errorPages();
        try {
            BingCodeActivity bind = Robolectric.buildActivity(BingCodeActivity.class).setup().get();
            ((ScannerView) bind.findViewById(R.id.scanner_view)).decodeText("http://qr.payapp.example/qr/880003");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            // The toast reads 网络错误,请确认网络 (network error, please check the network), and the
            // activity stays open because nothing was bound.
            assertEquals("网络错误,请确认网络", ShadowToast.getTextOfLatestToast());
            assertFalse(bind.isFinishing());
        } finally {
            pages.stop(0);
        }
    }
}
