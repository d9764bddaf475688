package e.c.a;

/**
 * Stand-in for the app store's purchase record (billing is not here): a() is the product id.
 */
public class i {
    private final String productId;

    i(String productId) {
        this.productId = productId;
    }

    public String a() {
        return productId;
    }
}
