package cn.com.broadlink.sdk;

import android.content.Context;

/**
 * Keeps the application's context for the SDK's lifetime.
 */
final class AppContextHolder {
    final Context context;

    AppContextHolder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
