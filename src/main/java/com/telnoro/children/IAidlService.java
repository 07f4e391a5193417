/*
 * Defines a Binder IPC contract with a single no-argument call, test(). Stub is the receiving
 * side: it registers itself under DESCRIPTOR and, in onTransact, turns the transaction code back
 * into a call to test(). asInterface gives callers either that local object or a Proxy, which
 * writes the call into a Parcel and sends it through the remote IBinder.
 */
package com.telnoro.children;

public interface IAidlService extends android.os.IInterface
{
	public void test() throws android.os.RemoteException;
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.telnoro.children.IAidlService
	{
		private static final java.lang.String DESCRIPTOR = "com.telnoro.children.IAidlService";
		/** Construct the stub and attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an com.telnoro.children.IAidlService interface,
		 * generating a proxy if needed.
		 */
		public static com.telnoro.children.IAidlService asInterface(android.os.IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			// When the binder lives in the same process, the local object is returned and called
			// directly; only a cross-process binder gets wrapped in a Proxy.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.telnoro.children.IAidlService))) {
				return ((com.telnoro.children.IAidlService)iin);
			}
			return new com.telnoro.children.IAidlService.Stub.Proxy(obj);
		}
		@Override public android.os.IBinder asBinder()
		{
			return this;
		}
		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					// Answers the framework's descriptor query so callers can check which
					// interface this binder implements.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_test:
				{
					// Checks the interface token that Proxy.test writes first, so a parcel built
					// for another interface is rejected.
					data.enforceInterface(DESCRIPTOR);
					this.test();
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
		private static class Proxy implements com.telnoro.children.IAidlService
		{
			private android.os.IBinder mRemote;
			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}
			@Override public android.os.IBinder asBinder()
			{
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			@Override public void test() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_test, _data, _reply, 0);
					// Rethrows on the caller's side any exception the receiving side reported
					// through the reply.
					_reply.readException();
				}
				finally {
					// Recycling in finally returns both parcels to the pool even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
		static final int TRANSACTION_test = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}
}
