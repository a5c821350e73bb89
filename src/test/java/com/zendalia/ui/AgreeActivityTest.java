/*
 * Robolectric tests of the privacy-consent screen AgreeActivity. After startGame() the stored
 * consent flag must be true and the OnInitCallback message must carry code 1. A flag stored
 * beforehand makes the screen finish and pass on to OverseasUnityActivity. Each clickable link in
 * the agreement text must open ZYWebViewAct with its own page.
 */
package com.zendalia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meldavan.library.OverseasUnityActivity;
import com.zendalia.GameTestBase;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zygames.hym.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AgreeActivityTest extends GameTestBase {

    @Test
    public void agreeStoresConsentAndStartsTheGame() {
        startGame();
        // The default is false, so the assertion fails when nothing wrote the flag.
        assertTrue(ZYSPUtils.getBoolean(game, ZYSPUtils.ISAGREEPRIVACY, false));
        assertEquals(1, JSONObject.parseObject(message("OnInitCallback")).getIntValue("code"));
    }

    @Test
    public void storedConsentGoesStraightOn() {
        // The flag must be stored before setup() runs the activity's lifecycle, because the
        // assertions right after expect it to have finished already.
        ZYSPUtils.putBoolean(RuntimeEnvironment.getApplication(), ZYSPUtils.ISAGREEPRIVACY, true);
        AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        assertTrue(agree.isFinishing());
        next(OverseasUnityActivity.class);
    }

    @Test
    public void eachLinkOpensItsPage() {
        AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        TextView content = agree.findViewById(R.id.tv_agree_content);
        Spanned text = (Spanned) content.getText();
        // The loop pairs links with pages by index, so it relies on getSpans returning the
        // user-agreement link before the privacy link.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] pages = {"https://static.example/policy/policy-user.html", "https://static.example/policy/privacy.html"};
        // getNextStartedActivity takes each started intent off the queue, so every click is
        // checked against its own intent and not an earlier one.
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(content);
            Intent intent = shadowOf(agree).getNextStartedActivity();
            assertEquals(ZYWebViewAct.class.getName(), intent.getComponent().getClassName());
            assertEquals(pages[i], intent.getStringExtra("webUrl"));
        }
        // The count is checked after the loop. With more than two spans, pages[i] throws out of
        // bounds first; with fewer, the loop passes and only this line catches it.
        assertEquals(2, links.length);
    }
}
