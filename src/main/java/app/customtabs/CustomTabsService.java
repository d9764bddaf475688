/*
 * Declares a binder interface with two calls, newSession and warmup, and the client side that
 * sends them to another process. asInterface turns an IBinder into a CustomTabsService: a null
 * binder gives null, a binder in this process gives its local object, and any other binder is
 * wrapped in Proxy. Each Proxy call writes the interface token and its argument into a request
 * parcel, calls transact with a fixed code, rethrows any remote exception, and reads an int reply
 * as the boolean result.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
  boolean newSession(android.support.customtabs.ICustomTabsCallback customTabsCallback) throws RemoteException;
  
  boolean warmup(long flags) throws RemoteException;
  
  public static abstract class Stub extends Binder implements CustomTabsService {
    /**
     * Holds the remote binder and sends every call through it; it keeps no other state.
     */
    private static class Proxy implements CustomTabsService {
      private IBinder binder;
      
      Proxy(IBinder binder) {
        this.binder = binder;
      }
      
      public IBinder asBinder() {
        return this.binder;
      }
      
      public boolean newSession(android.support.customtabs.ICustomTabsCallback callback) throws RemoteException {
        boolean bool = true;
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // Code 3 selects newSession and code 2 selects warmup; flag 0 makes the call wait for
          // the reply. A null callback is sent as a null binder.
          this.binder.transact(3, parcel, parcel2, 0);
          // readException rethrows an exception reported by the remote side before the result int
          // is read; reply 0 gives false and any other value true, in both calls.
          parcel2.readException();
          if (parcel2.readInt() == 0)
            bool = false; 
          return bool;
        } finally {
          // Both parcels come from Parcel.obtain, so they are recycled on every path, including a
          // thrown exception.
          parcel2.recycle();
          parcel.recycle();
        } 
      }
      
      public boolean warmup(long flags) throws RemoteException {
        boolean bool = false;
        Parcel parcel2 = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
          parcel2.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          parcel2.writeLong(flags);
          this.binder.transact(2, parcel2, parcel1, 0);
          parcel1.readException();
          if (parcel1.readInt() != 0)
            bool = true; 
          return bool;
        } finally {
          parcel1.recycle();
          parcel2.recycle();
        } 
      }
    }
    
    public static CustomTabsService asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // A non-null local interface means the binder lives in this process, so calls go straight to
      // it without parceling.
      IInterface iInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
      return (iInterface != null && iInterface instanceof CustomTabsService) ? (CustomTabsService)iInterface : new Proxy(binder);
    }
  }
}
