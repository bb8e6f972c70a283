/*
 * Registers two native schemes and opens four pages through the scheme dispatcher, giving the
 * stack home, AJX3 route, search, AJX3 poi. It prints that stack, then asks PageBackImpl to go
 * back to home with an OK result and open an AJX3 city page, and prints the stack again. The run
 * asserts nothing; its result is read from stdout.
 */
package com.autonavi.business.pages.navigation;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * One short run of the module as the app uses it: mvn -B -q test -Dtest=PageBackExample
 */
@RunWith(RobolectricTestRunner.class)
public class PageBackExample {
    /** The app's home page; prints the result it receives. */
    public static class HomePage extends Page {
        @Override
        protected void onResult(int requestCode, ResultType resultType, PageBundle data) {
            // Reads "city" from data, so this needs a non-null bundle; the run hands it one
            // holding "Beijing".
            System.out.println("HomePage received " + resultType + " " + data.getString("city"));
        }
    }

    /** A search page. */
    public static class SearchPage extends Page {
    }

    @Test
    public void run() {
        IPageManifest manifest = AMapServiceManager.getService(IPageManifest.class);
        // These registrations go into the static manifest that DoNotUseTool reads, and they stay
        // for the rest of the process.
        manifest.addPage("gscxyyd://example/home", HomePage.class);
        manifest.addPage("gscxyyd://example/search", SearchPage.class);

        open("gscxyyd://example/home");
        // The dispatcher decodes the path value, so this page's url is "route/Route.page.js".
        open("gscxyyd://ajx?path=route%2FRoute.page.js");
        open("gscxyyd://example/search");
        open("gscxyyd://ajx?path=poi%2FPoi.page.js&data=%7B%22id%22%3A1%7D");
        printStack("before");

        PageBundle result = new PageBundle();
        result.putString("city", "Beijing");
        List<IPageController> stack = AMapPageUtil.getPagesStacks();
        // The query on the home scheme is not meant to stop the match; PageBackImplTest expects
        // the same for HOME with "?from=test".
        boolean backed = new PageBackImpl().backAndStart(Arrays.asList("gscxyyd://example/home?from=poi"),
                (Page) stack.get(stack.size() - 1), Page.ResultType.OK, result,
                "gscxyyd://ajx?path=city%2FCity.page.js&__bv__=3");
        System.out.println("backAndStart returned " + backed);
        printStack("after");
    }

    private static void open(String scheme) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(scheme));
        DoNotUseTool.startScheme(intent);
    }

    private static void printStack(String when) {
        StringBuilder line = new StringBuilder("stack " + when + ", bottom first:");
        for (IPageController page : AMapPageUtil.getPagesStacks()) {
            line.append(' ').append(page.getClass().getSimpleName());
            if (page instanceof Ajx3Page) {
                // Only AJX3 pages print their url, which is what tells the route, poi and city
                // pages apart.
                line.append('(').append(((Ajx3Page) page).getAjx3Url()).append(')');
            }
        }
        System.out.println(line);
    }
}
