package shared.common.sdk.kit.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the dialer with a number filled in. */
public class PhoneUtil {

    public static void dial(Context context, String phone) {
        // ACTION_DIAL only fills in the number, so it needs no call permission.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
