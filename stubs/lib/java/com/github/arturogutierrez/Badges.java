// Stand-in for the com.github.arturogutierrez Badges library (Badges), written from the app's calls.
package com.github.arturogutierrez;

import android.content.Context;
import android.content.Intent;

public final class Badges {

    private Badges() {
    }

    /**
     * This stub supports only launchers that receive one badge broadcast; the library picks a
     * launcher-specific badger.
     */
    public static void setBadge(Context context, int count) throws BadgesNotSupportedException {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        if (launch == null || launch.getComponent() == null
                || context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            throw new BadgesNotSupportedException("Badges are not supported by this launcher");
        }
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
