package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import net.syvonix.loolookids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start, with Robolectric as its host: starts the content server stand-in, launches the
 * launcher activity (a phone here; StartAppTv: the leanback launcher on a television), then
 * launches each activity the app starts in turn, saving a PNG of each screen under target/screens/.
 * Run it with: mvn -q test -Dtest=StartApp (or -Dtest=StartAppTv)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // -Dstart.locale=fr: a device language the content server's config doesn't serve, so a first start asks for one
        String locale = System.getProperty("start.locale");
        if (locale != null) {
            RuntimeEnvironment.setQualifiers("+" + locale);
        }
        ContentServer server = ContentServer.start(0);
        System.setProperty("loolookids.api.url", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        boolean tv = app.getResources().getBoolean(R.bool.is_tv);
        // The content providers the manifest names start with the app, as on a device
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN)
                    .addCategory(tv ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            Intent intent = main.setClassName(app, launchers.get(0).activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity requester = null;
            int step = 0;
            while (intent != null && step < 10) {
                String name = intent.getComponent().getClassName();
                System.out.println("START " + name);
                Class<? extends Activity> screen;
                try {
                    screen = Class.forName(name).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    System.out.println("START " + name + " is not in the build");
                    break;
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
                Activity activity = controller.get();
                Intent next = waitForNextStart(app, activity, 20000);
                save(activity, new File(screens, String.format("%02d-%s.png", ++step, screen.getSimpleName())));
                if (next == null && activity.isFinishing() && requester != null) {
                    // Hand a finished screen's result back to the one that started it for a result
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(requester).receiveResult(intent, finished.getResultCode(), finished.getResultIntent());
                    next = waitForNextStart(app, requester, 20000);
                }
                ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
                requester = forResult != null ? activity : requester;
                intent = next;
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the app starts an activity, or the time runs out. */
    private static Intent waitForNextStart(Application app, Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (activity.isFinishing()) {
                return null;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + file);
    }
}
