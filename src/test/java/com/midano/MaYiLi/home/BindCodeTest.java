package com.midano.MaYiLi.home;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;
import com.mylhyl.zxing.scanner.ScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInData;

import static org.junit.Assert.assertEquals;

/** A scanned table card is bound to the merchant. */
public class BindCodeTest extends AppTestBase {

    @Test
    public void scannedTableCardIsBoundToTheMerchant() {
        login("13900000001", "123456");
        BingCodeActivity bind = Robolectric.buildActivity(BingCodeActivity.class).setup().get();
        ((ScannerView) bind.findViewById(R.id.scanner_view)).decodeText("http://qr.payapp.example/qr/880003");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil(bind::isFinishing);
        for (StandInData.Qrcode q : server.data.qrcodes) {
            if (q.number.equals("880003")) assertEquals(1001, q.merchantId);
        }
    }
}
