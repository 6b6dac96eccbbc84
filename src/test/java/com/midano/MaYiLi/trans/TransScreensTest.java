package com.midano.MaYiLi.trans;

import android.content.Intent;
import android.webkit.WebView;

import com.midano.MaYiLi.AppTestBase;
import com.midano.MaYiLi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransScreensTest extends AppTestBase {

    @Test
    public void infoDetailsShowsTheHtmlOrThePageItIsGiven() {
        Intent html = new Intent(RuntimeEnvironment.getApplication(), InfoDetails.class).putExtra("type", 1).putExtra("content", "<p>通知</p>");
        WebView web = Robolectric.buildActivity(InfoDetails.class, html).setup().get().findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("通知"));

        Intent url = new Intent(RuntimeEnvironment.getApplication(), InfoDetails.class).putExtra("type", 2).putExtra("content", "http://app.example/help.html");
        web = Robolectric.buildActivity(InfoDetails.class, url).setup().get().findViewById(R.id.webView);
        assertEquals("http://app.example/help.html", shadowOf(web).getLastLoadedUrl());
    }
}
