package com.rensavio.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rensavio.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as it joins itself under Robolectric (JCCApplication from the manifest, its threads)
 * against the stand-in server, with the app's static caches emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void clearCaches() throws Exception {
        for (String name : new String[]{"dao.CsDao", "svc.AddressSvc", "svc.ClientUserSvc", "svc.ImageFileSvc",
                "svc.MessageSvc", "svc.OrderSvc", "svc.CouponSvc", "svc.KitchenSvc", "svc.FoodSvc", "svc.ChefSvc"}) {
            for (Field f : Class.forName("com.rensavio.client." + name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()
                        && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        JCCActivity.login = null;
        JCCActivity.current = null;
        JCCActivity.activities.clear();
    }

    /** Runs the main looper, where the worker threads' replies arrive, with its clock keeping pace, until cond holds. */
    public static boolean waitFor(BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return cond.getAsBoolean();
    }
}
