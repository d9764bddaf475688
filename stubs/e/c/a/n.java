package e.c.a;

import java.util.Map;

/**
 * Stand-in for the app store's purchase listener (billing is not here): a() products, c()
 * restored, e() purchased.
 */
public interface n {
    void a(Map map);

    void c(i purchase);

    void e(i purchase);
}
