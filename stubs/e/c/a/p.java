package e.c.a;

import java.util.Map;

/**
 * Stand-in for the app store's subscription listener (billing is not here): a() products, b()
 * subscribed, d() restored.
 */
public interface p {
    void a(Map map);

    void b(i purchase);

    void d(i purchase);
}
