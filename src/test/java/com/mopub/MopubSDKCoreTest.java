/*
 * Checks that UnityPlayerActivity reports each lifecycle step, plus an activity result, to the SDK
 * core in order. It also checks that plugin results reach the listener set on the core's
 * singleton.
 */
package com.mopub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.hsifwow.common.Hsifwow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MopubSDKCoreTest {

    @Test
    public void everyLifecycleCallReachesTheSdkCore() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Called directly after setup, so the result line sits between resume and pause; the -1 in
        // the expected list is Activity.RESULT_OK.
        controller.get().onActivityResult(7, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();
        List<String> calls = ShadowLog.getLogsForTag("WowfishSDKCore").stream().map(item -> item.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("onActivityCreate UnityPlayerActivity", "onActivityStart UnityPlayerActivity",
                "onActivityResume UnityPlayerActivity", "onActivityResult 7 -1 UnityPlayerActivity",
                "onActivityPause UnityPlayerActivity", "onActivityStop UnityPlayerActivity",
                "onActivityDestroy UnityPlayerActivity"), calls);
    }

    @Test
    public void pluginResultsReachTheCocosListener() {
        List<String> results = new ArrayList<>();
        MopubSDKCore.getInstance().setCocosPluginListener((name, result) -> results.add(name + "=" + result));
        Hsifwow.onPluginResult("login", "ok");
        // Exactly one call, joined as name=result, must arrive before onPluginResult returns,
        // since nothing is idled in between.
        assertEquals(Arrays.asList("login=ok"), results);
    }
}
