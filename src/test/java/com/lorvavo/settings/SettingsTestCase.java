/*
 * Base for the settings tests: before each test it binds the app service, so screens that use it
 * find it running. Subclasses take this setup along with the inherited start, tap and waitFor
 * helpers.
 */
package com.lorvavo.settings;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvavo.AppTestCase;
import com.lorvavo.commonui.customer.AppService;
import com.lorvavo.commonui.customer.BaseApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Settings and app-service tests: AppService bound as the system would, the clock moving while waiting. */
abstract class SettingsTestCase extends AppTestCase {

    @Before
    public void bindService() {
        bindAppService();
    }
}
