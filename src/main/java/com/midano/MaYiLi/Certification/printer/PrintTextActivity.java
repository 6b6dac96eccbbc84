/*
 * Shows the printer saved in PrintSp and offers a test print or a switch to another printer. The
 * test print runs only when PrintService.pl is open and in state 3. It sends GBK text, a CODE_128
 * barcode rasterised by PrintPicture, a line feed and a paper feed, all inside one try block. The
 * change button opens PrintSettingActivity and closes this screen.
 */
package com.midano.MaYiLi.Certification.printer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.PrintSp;
import com.midano.MaYiLi.R;
import com.google.zxing.BarcodeFormat;
import com.qs.helper.printer.BarcodeCreater;
import com.qs.helper.printer.PrintService;

/**
 * 设备管理 while a printer is connected: prints a test page, or goes to pick another printer.
 */
public class PrintTextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_text);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.printer)).setText("已连接打印机: " + new PrintSp(this).read().get("description"));
        findViewById(R.id.print_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three conditions must hold; otherwise a toast is shown and nothing is
                // written.
                if (!(PrintService.pl != null && PrintService.pl.IsOpen() && PrintService.pl.getState() == 3)) {
                    Toast.makeText(PrintTextActivity.this, "打印机未连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Encoded as GBK so the Chinese text reaches the printer as GBK bytes.
                    PrintService.pl.write("打印测试\n".getBytes("GBK"));
                    // The bitmap is requested 384 dots wide and printed at 384 in normal mode; if
                    // it comes back 384 x 90, the raster is 384 / 8 = 48 bytes per row and 90
                    // rows.
                    Bitmap barcode = BarcodeCreater.encodeAsBitmap("1234567890", BarcodeFormat.CODE_128, 384, 90);
                    PrintService.pl.write(PrintPicture.POS_PrintBMP(barcode, 384, 0));
                    PrintService.pl.write(LF);
                    PrintService.pl.write(POS_Set_PrtAndFeedPaper(30));
                } catch (Exception e) {
                    // A failure skips the remaining writes; bytes already written stay sent and
                    // the user sees no message.
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrintTextActivity.this, PrintSettingActivity.class));
                finish();
            }
        });
    }
}
