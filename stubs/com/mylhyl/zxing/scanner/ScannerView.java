/*
 * Stand-in for the mylhyl zxing scanner's ScannerView (com.mylhyl.zxing.scanner), the camera
 * scanner. There is no camera here: between onResume() and onPause() the view reads a code from
 * an image handed to decodeImage(Bitmap) (decoded with zxing) or takes the code's text from
 * decodeText(String), and reports the zxing Result, its ParsedResult (URI, text, ...) and the
 * image to the OnScannerCompletionListener, as a camera scan would.
 */
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

public class ScannerView extends View {

    private OnScannerCompletionListener listener;
    private boolean resumed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** Reads a barcode or QR code from the image; false when none is found or not scanning. */
    public boolean decodeImage(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return report(result, image);
        } catch (NotFoundException e) {
            return false;
        }
    }

    /** Takes a QR code with this text as scanned; false when not scanning. */
    public boolean decodeText(String text) {
        return report(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    private boolean report(Result result, Bitmap barcode) {
        if (!resumed || listener == null) {
            return false;
        }
        listener.OnScannerCompletion(result, ResultParser.parseResult(result), barcode);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
