/*
 * Stand-in for the mylhyl zxing scanner's OnScannerCompletionListener
 * (com.mylhyl.zxing.scanner): told of each code the ScannerView reads.
 */
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {

    void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
