package e.b.b.a.f;

/**
 * Stand-in for the sign-in service's task listener (not here).
 */
public interface c_2<T> {
    void a(g_2<T> task);
}
