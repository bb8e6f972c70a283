/*
 * Each test starts from the same stack, built through the real dispatcher and page API, then
 * drives PageBackImpl against it and asserts the resulting stack and any result delivered. The
 * stack and the manifest are process-wide statics, so setUp clears the stack and registers the two
 * native schemes again. The stack holds home, AJX3 page "a", a ListPage started directly from "a",
 * and AJX3 page "b". Tests keep references to home and "a" to check that these same instances
 * survive a back.
 */
package com.autonavi.business.pages.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PageBackImpl on a page stack opened as the app opens it: [home, a, list, b].
 */
@RunWith(RobolectricTestRunner.class)
public class PageBackImplTest {
    private static final String HOME = "gscxyyd://test/home";
    private static final String LIST = "gscxyyd://test/list";

    private final PageBackImpl mPageBack = new PageBackImpl();
    private final List<IPageController> mStack = AMapPageUtil.getPagesStacks();
    private Page mHome;
    private Ajx3Page mA;

    /** A native page that records the result it receives. */
    public static class HomePage extends Page {
        /**
         * These keep their defaults until onResult runs, so a null mResultType means no result has
         * arrived.
         */
        int mRequestCode;
        ResultType mResultType;
        PageBundle mData;

        @Override
        protected void onResult(int requestCode, ResultType resultType, PageBundle data) {
            mRequestCode = requestCode;
            mResultType = resultType;
            mData = data;
        }
    }

    public static class ListPage extends Page {
    }

    @Before
    public void setUp() {
        // The stack is static and shared by every test, so anything left by an earlier test would
        // shift every index used below.
        mStack.clear();
        IPageManifest manifest = AMapServiceManager.getService(IPageManifest.class);
        manifest.addPage(HOME, HomePage.class);
        manifest.addPage(LIST, ListPage.class);
        open(HOME);
        mHome = top();
        open(ajx("a"));
        mA = (Ajx3Page) top();
        // ListPage is opened with startPage rather than through a scheme, so its arguments are
        // null and its request code is -1.
        top().startPage(ListPage.class, null);
        open(ajx("b"));
    }

    private static String ajx(String path) {
        // The dispatcher stores exactly path as the page's url, as the "d" and "e" checks below
        // show.
        return PageBackScheme.AJX_SCHEME + path;
    }

    private static void open(String scheme) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(scheme));
        DoNotUseTool.startScheme(intent);
    }

    private Page top() {
        return (Page) mStack.get(mStack.size() - 1);
    }

    @Test
    public void backFindsAjx3PageByPathThenByPageid() {
        // Going back to "a" from b closes b and the ListPage above "a".
        assertTrue(mPageBack.back(Arrays.asList(ajx("a")), top()));
        assertEquals(Arrays.asList(mHome, mA), mStack);

        open(LIST);
        open(ajx("a"));
        String pageId = "pageid=" + mA.getAjxPageId();
        // A path that names no open page fails, even though the page id alone would match "a".
        assertFalse(mPageBack.back(Arrays.asList(ajx("b&" + pageId)), top()));
        // With the AJX3 head and only a page id, the page reached is the original "a", not the
        // newer "a" that was just opened.
        assertTrue(mPageBack.back(Arrays.asList(PageBackScheme.AJX_SCHEME_HEAD + pageId), top()));
        assertEquals(Arrays.asList(mHome, mA), mStack);
    }

    @Test
    public void backFindsNativePageBySchemeWithQueryAndSkipsEmptyEntries() {
        // The empty and null entries are skipped, and the query on HOME does not stop the match.
        assertTrue(mPageBack.back(Arrays.asList("", null, HOME + "?from=test"), top()));
        assertEquals(Arrays.asList(mHome), mStack);
    }

    @Test
    public void backFindsTheAjx3PageThatNativeSchemeMapsTo() {
        // Opens the AJX3 page that CAR_SELECT maps to, and the native scheme is then expected to
        // find it.
        open(PageBackScheme.getAjxSchemeByNativeScheme(PageBackScheme.CAR_SELECT));
        Page carSelect = top();
        open(LIST);

        assertTrue(mPageBack.back(Arrays.asList(PageBackScheme.CAR_SELECT), top()));
        assertSame(carSelect, top());
    }

    @Test
    public void backWithoutMatchReturnsFalseAndLeavesStack() {
        // A copy is needed because mStack is the live list.
        List<IPageController> before = new ArrayList<>(mStack);
        // None of these match: no page has path "none", the AJX3 head with only data carries no
        // page id, and the native scheme is unregistered.
        List<String> schemes = Arrays.asList(ajx("none"), PageBackScheme.AJX_SCHEME_HEAD + "data=1",
                "gscxyyd://test/unknown");

        assertFalse(mPageBack.back(schemes, top()));
        assertFalse(mPageBack.backBefore(schemes, top()));
        assertEquals(before, mStack);
    }

    @Test
    public void backBeforeLandsBeneathMatchAndFailsAtBottom() {
        assertTrue(mPageBack.backBefore(Arrays.asList(LIST), top()));
        assertEquals(Arrays.asList(mHome, mA), mStack);

        // HOME is the bottom page, so nothing lies beneath it, and the two pages stay as they are.
        assertFalse(mPageBack.backBefore(Arrays.asList(HOME), top()));
        assertEquals(2, mStack.size());
    }

    @Test
    public void backWithResultHandsItToPageReached() {
        HomePage home = (HomePage) mHome;
        PageBundle data = new PageBundle();
        assertTrue(mPageBack.back(Arrays.asList(HOME), top(), Page.ResultType.OK, data));
        assertEquals(Page.ResultType.OK, home.mResultType);
        assertSame(data, home.mData);
        // Page.open hands on the request code of the page that closes onto home, here "a", which
        // the dispatcher opened with -1.
        assertEquals(-1, home.mRequestCode);

        home.startPageForResult(ListPage.class, null, 7);
        open(ajx("c"));
        assertTrue(mPageBack.backBefore(Arrays.asList(LIST), top(), Page.ResultType.CANCEL, data));
        assertEquals(Page.ResultType.CANCEL, home.mResultType);
        // 7 is ListPage's request code from startPageForResult, because ListPage is the page that
        // closes onto home.
        assertEquals(7, home.mRequestCode);
        assertEquals(Arrays.asList(mHome), mStack);
    }

    @Test
    public void backAndStartOpensAjx3PageOnPageReached() {
        // The result type and bundle are null, so only the stack is checked.
        assertTrue(mPageBack.backAndStart(Arrays.asList(ajx("a")), top(), null, null,
                ajx("c&data=%7B%7D&__bv__=2")));

        assertEquals(3, mStack.size());
        assertSame(mA, mStack.get(1));
        Ajx3Page started = (Ajx3Page) top();
        // The data query is left out of the url while __bv__ is appended back, and data arrives
        // decoded in jsData.
        assertEquals("c&__bv__=2", started.getAjx3Url());
        assertEquals("{}", started.getArguments().getObject("jsData"));
    }

    @Test
    public void backAndStartOpensNativeSchemeUnlessItIsThePageReached() {
        // This lands on home and then opens ListPage on it, giving two pages.
        assertTrue(mPageBack.backAndStart(Arrays.asList(HOME), top(), null, null, LIST));
        assertEquals(2, mStack.size());
        assertTrue(top() instanceof ListPage);

        // HOME with a query names the page just reached, so nothing new is opened.
        assertTrue(mPageBack.backAndStart(Arrays.asList(HOME), top(), null, null, HOME + "?from=test"));
        assertEquals(Arrays.asList(mHome), mStack);

        // With an unregistered scheme the back still counts as done, and nothing is opened.
        assertTrue(mPageBack.backAndStart(Arrays.asList(HOME), top(), null, null, "gscxyyd://test/unknown"));
        assertEquals(Arrays.asList(mHome), mStack);
    }

    @Test
    public void backBeforeAndStartOpensOnPageBeneathMatch() {
        // Going back before b lands on ListPage, and d is opened on it, so the count stays at
        // four.
        assertTrue(mPageBack.backBeforeAndStart(Arrays.asList(ajx("b")), top(), null, null, ajx("d")));
        assertEquals(4, mStack.size());
        assertTrue(mStack.get(2) instanceof ListPage);
        assertEquals("d", ((Ajx3Page) top()).getAjx3Url());

        // Beneath ListPage is "a", so d and ListPage close and e opens on "a".
        assertTrue(mPageBack.backBeforeAndStart(Arrays.asList(LIST), top(), null, null, ajx("e")));
        assertEquals(Arrays.asList(mHome, mA, top()), mStack);
        assertEquals("e", ((Ajx3Page) top()).getAjx3Url());
    }
}
