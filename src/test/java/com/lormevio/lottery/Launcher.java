package com.lormevio.lottery;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinetec.android.plugin.c.BrinetecConfig;
import com.lormevio.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, the way a user starts it (an example, not a test):
 * the Application and the launcher activity come from the manifest, the permission prompt is
 * answered "allow", and every screen the app opens is followed until MainActivity shows. Then it
 * prints the screen on top with its visible texts and saves a PNG screenshot.
 *
 * <pre>
 * mvn test -Dtest=Launcher [-Dlottery.domain=http://localhost:8080] [-Dlottery.returningUser=true]
 * </pre>
 * System properties:
 * <ul>
 * <li>lottery.domain: the back end, written as the PREFS_DOMAIN setting (with NOT_CHANGE_DOMAIN,
 * as DebugActivity does); default http://localhost:8080.</li>
 * <li>lottery.returningUser=true: the device has reached the main screen before (has_jump_main),
 * so the splash does not wait for the back end's charge-control reply. Without it the start is
 * a first one, which waits for that reply: with no back end the splash shows the app's
 * request-error dialog and stays.</li>
 * <li>brinetec.server: the card-payment plug-in's server; default lottery.domain.</li>
 * <li>lottery.ipinfo: where Utility.getIpAndCity asks the device's address; default lottery.domain.</li>
 * <li>lottery.dataDomain: where the live scores, odds and follows are asked (the data_domain
 * setting that AppConfig.resolveDataDomain reads); default lottery.domain.</li>
 * <li>lottery.screenshot: the PNG file; default target/launcher/screen.png.</li>
 * <li>lottery.timeout: seconds to wait for MainActivity; default 60.</li>
 * </ul>
 * {@link #main} runs the same through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private static final long STEP_MS = 100;

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private ActivityController<? extends Activity> mController;
    private ShadowActivity.PermissionsRequest mAnswered;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        String domain = System.getProperty("lottery.domain", "http://localhost:8080");
        SharedPreferences userinfo = app.getSharedPreferences("Userinfo", 0);
        userinfo.edit().putString(IntroActivity.NOT_CHANGE_DOMAIN, IntroActivity.NOT_CHANGE_DOMAIN).commit();
        AppConfig.getInstance(app).setDomain(domain);
        System.out.println("Back end (PREFS_DOMAIN): " + AppConfig.getInstance(app).resolveDomain());
        pointLiveDataAt(app, domain);
        System.out.println("Live data (data_domain): " + AppConfig.getInstance(app).resolveDataDomain());
        if (System.getProperty(BrinetecConfig.SERVER_PROPERTY) == null) {
            // the card-payment plug-in's server is the same back end
            System.setProperty(BrinetecConfig.SERVER_PROPERTY, domain);
        }
        if (System.getProperty("lottery.ipinfo") == null) {
            // Utility.getIpAndCity asks the back end for the device's address
            System.setProperty("lottery.ipinfo", domain);
        }
        if (Boolean.getBoolean("lottery.returningUser")) {
            userinfo.edit().putBoolean("has_jump_main", true).putBoolean("first_in37", false).commit();
            System.out.println("Device state: has reached the main screen before");
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        String launcherName = launchers.get(0).activityInfo.name;
        System.out.println("Launcher activity (manifest): " + launcherName);
        launch.setComponent(new ComponentName(app.getPackageName(), launcherName))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mController = Robolectric.buildActivity(Class.forName(launcherName).asSubclass(Activity.class), launch).setup();

        // Each step lets the app's clock and the real clock run STEP_MS, so the splash's delays
        // and the background requests keep pace.
        long timeout = Long.getLong("lottery.timeout", 60);
        for (long i = timeout * 1000 / STEP_MS; i > 0 && !(mController.get() instanceof MainActivity); i--) {
            step(app);
        }
        if (mController.get() instanceof MainActivity) {
            // The first data of the main screen (or its error handling) comes in.
            for (int i = 0; i < 3000 / STEP_MS; i++) {
                frame();
            }
        } else {
            System.out.println("MainActivity did not show within " + timeout + " s");
        }
        report();
    }

    /**
     * Writes the start-up setting data_domain, where AppConfig.resolveDataDomain asks the live
     * scores, odds and follows: lottery.dataDomain, else the back end. Only the reply to the site
     * config writes it otherwise, and with the back end set as the Launcher sets it the app never
     * asks for the site config.
     */
    static void pointLiveDataAt(Application app, String domain) {
        app.getSharedPreferences("AppStartInfo", 0).edit()
                .putString("data_domain", System.getProperty("lottery.dataDomain", domain)).commit();
    }

    /**
     * One step of the device: the main looper and the real clock run STEP_MS (background requests
     * run in real time), then the screen on top draws a frame, so scrolls and animations go on.
     */
    private void frame() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        Thread.sleep(STEP_MS);
        draw(mController.get().getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A frame, then answers a permission prompt and follows the screens started. */
    private void step(Application app) throws Exception {
        frame();

        Activity top = mController.get();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request != null && request != mAnswered) {
            mAnswered = request;
            System.out.println("Permission prompt answered \"allow\": " + TextUtils.join(", ", request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            for (int i = 0; i < granted.length; i++) {
                granted[i] = PackageManager.PERMISSION_GRANTED;
            }
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }

        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // The permission prompt, answered above.
                continue;
            }
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                System.out.println("Leaves the app (not followed): " + next);
                continue;
            }
            System.out.println("Opens " + component.getClassName());
            ActivityController<? extends Activity> previous = mController;
            previous.pause();
            mController = Robolectric.buildActivity(
                    Class.forName(component.getClassName()).asSubclass(Activity.class), next).setup();
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
    }

    private void report() throws Exception {
        Activity top = mController.get();
        System.out.println();
        System.out.println("On top: " + top.getClass().getName());
        System.out.println("Visible texts:");
        View root = top.getWindow().getDecorView();
        printTexts(root, "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView(), "  ");
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("Last toast: " + toast);
        }

        File file = new File(System.getProperty("lottery.screenshot", "target/launcher/screen.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        Bitmap bitmap = draw(root);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Screenshot: " + file);
    }

    private static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
