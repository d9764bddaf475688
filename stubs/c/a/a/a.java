package c.a.a;

import android.os.IInterface;

/**
 * Stand-in for the custom tabs callback type (the browser side's callback interface).
 */
public interface a extends IInterface {
}
