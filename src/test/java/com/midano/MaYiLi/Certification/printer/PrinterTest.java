/*
 * Tests the printer setup end to end. It clears the saved printer settings and the static
 * PrintService.pl, picks the single listed device, waits for the connection to reach state 3, and
 * checks what PrintSp saved. It then clears the connection again and checks that opening
 * MainActivity reconnects from the saved settings. Finally, it captures the bytes BtService
 * records when the test-print button is tapped.
 */
package com.midano.MaYiLi.Certification.printer;

import android.content.Intent;
import android.widget.ListView;

import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.Certification.Sp.util.PrintSp;
import com.midano.MaYiLi.MainActivity;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.R;
import com.qs.helper.printer.PrintService;
import com.qs.helper.printer.bt.BtService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrinterTest extends AppTestBase {

    @Test
    public void pickedPrinterIsSavedReconnectedOnResumeAndPrintsATestPage() throws Exception {
        new PrintSp(RuntimeEnvironment.getApplication()).clearData(RuntimeEnvironment.getApplication());
        // Nulling the static connection stops the wait below from passing on a connection left
        // over from an earlier test.
        PrintService.pl = null;
        PrintSettingActivity a = Robolectric.setupActivity(PrintSettingActivity.class);
        waitUntil(() -> ((ListView) a.findViewById(R.id.devices)).getCount() == 1);
        shadowOf((ListView) a.findViewById(R.id.devices)).performItemClick(0);
        // The same state value, 3, is awaited again after MainActivity starts.
        waitUntil(() -> PrintService.pl != null && PrintService.pl.getState() == 3);
        assertEquals("00:11:22:33:44:55", new PrintSp(a).read().get("description"));
        assertEquals("true", new PrintSp(a).read().get("isopen"));

        // Cleared again, so only MainActivity's reconnect from the saved settings can satisfy the
        // next wait.
        PrintService.pl = null;
        LoginInfoBean bean = login("13900000001", "123456");
        Robolectric.buildActivity(MainActivity.class, new Intent(a, MainActivity.class).putExtra("type", 3).putExtra("loginInfo", bean)).setup();
        waitUntil(() -> PrintService.pl != null && PrintService.pl.getState() == 3);

        // Clears the recorded bytes so that the buffer starts with this test page.
        BtService.clearPrinted();
        PrintTextActivity t = Robolectric.setupActivity(PrintTextActivity.class);
        t.findViewById(R.id.print_test).performClick();
        byte[] written = BtService.getWritten();
        byte[] text = "打印测试\n".getBytes("GBK");
        // The written bytes must begin with the GBK encoding of the test text, newline included.
        assertArrayEquals(text, Arrays.copyOf(written, text.length));
        // Right after the text, the next six bytes must equal this fixed sequence.
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 48, 0}, Arrays.copyOfRange(written, text.length, text.length + 6));
    }
}
