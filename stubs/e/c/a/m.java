package e.c.a;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app store's purchase manager (billing is not here). The store answers unpaid:
 * d() reports a purchase only for a product in paid, which is empty unless a test adds to it.
 */
public class m {
    public static final Set<String> paid = new HashSet<>();

    private final List<String> subscriptionSkus;
    private n purchaseListener;
    private p subscriptionListener;

    public m(Context context, List<String> consumableSkus, List<String> nonConsumableSkus,
            List<String> subscriptionSkus, String licenseKey, boolean enableLog) {
        this.subscriptionSkus = subscriptionSkus;
    }

    public void a(n listener) {
        purchaseListener = listener;
    }

    public void b(p listener) {
        subscriptionListener = listener;
    }

    public void d(Activity activity, String sku) {
        if (!paid.contains(sku)) {
            return;
        }
        if (subscriptionSkus.contains(sku)) {
            subscriptionListener.b(new i(sku));
        } else {
            purchaseListener.e(new i(sku));
        }
    }
}
