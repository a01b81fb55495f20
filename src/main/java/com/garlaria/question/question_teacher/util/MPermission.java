/*
 * Handles runtime permissions. A builder collects the activity, a request code and the
 * permissions. request asks the system only for the missing ones, and the static
 * onRequestPermissionsResult sorts the answer into granted, denied or never ask again. Each
 * outcome is delivered by reflection to the activity's no-argument methods whose annotation value
 * equals the request code. The activity must forward its own onRequestPermissionsResult to the
 * static method, or nothing runs after the system dialog.
 */
package com.garlaria.question.question_teacher.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。结果回调到目标里用 @OnMPermissionGranted / @OnMPermissionDenied /
 * @OnMPermissionNeverAskAgain(requestCode) 标注的方法。
 */
public class MPermission {

    private final Activity activity;
    /**
     * Defaults to 0, and permissions to none. A request without them finds nothing missing and
     * calls the granted method for code 0 at once.
     */
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        // The varargs array is kept as given, not copied.
        this.permissions = permissions;
        return this;
    }

    /**
     * Calls the granted method at once when every permission is held; otherwise asks the system,
     * and the activity's onRequestPermissionsResult hands the answer to
     * {@link #onRequestPermissionsResult}.
     */
    public void request() {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            // Only the missing permissions are asked for, so the answer arrays later hold just
            // those.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        List<String> denied = new ArrayList<String>();
        // permissions and grantResults are read at the same index, since the system fills them
        // side by side.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result means the request was interrupted, which counts as denied.
        if (grantResults.length > 0 && denied.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
            return;
        }
        // For a permission that was just denied, a false rationale check means the user chose
        // never ask again.
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    && invoke(activity, OnMPermissionNeverAskAgain.class, requestCode)) {
                return;
            }
        }
        invoke(activity, OnMPermissionDenied.class, requestCode);
    }

    /**
     * Runs the target's methods carrying the annotation with this request code; returns whether
     * there was one.
     */
    private static boolean invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        boolean found = false;
        // Walks from the target's class up to, but not including, Object, because
        // getDeclaredMethods sees only the methods declared in one class, private ones included.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation == null || valueOf(annotation) != requestCode) {
                    continue;
                }
                found = true;
                try {
                    // setAccessible lets private annotated methods run. They must take no
                    // arguments, since none are passed.
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    // Any failure of the call is rethrown unchecked, including an exception thrown
                    // inside the annotated method itself.
                    throw new RuntimeException("cannot call " + method, e);
                }
            }
            if (found) {
                // A subclass method overriding an annotated one has been called already.
                return true;
            }
        }
        return false;
    }

    /**
     * Each annotation type declares its own value, so the value is read per type. Anything that is
     * neither granted nor denied is read as never ask again, the only other type passed in.
     */
    private static int valueOf(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        }
        if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
