/*
 * The market's in-app billing interface, written as aidl generates it from
 * interface IMarketBillingService { Bundle sendBillingRequest(in Bundle bundle); }
 */
package com.cytedor.trade;

public interface IMarketBillingService extends android.os.IInterface {

	public static abstract class Stub extends android.os.Binder implements IMarketBillingService {
		private static final java.lang.String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IMarketBillingService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IMarketBillingService))) {
				return ((IMarketBillingService) iin);
			}
			return new IMarketBillingService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_sendBillingRequest: {
				data.enforceInterface(DESCRIPTOR);
				android.os.Bundle _arg0;
				if ((0 != data.readInt())) {
					_arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				android.os.Bundle _result = this.sendBillingRequest(_arg0);
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMarketBillingService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public android.os.Bundle sendBillingRequest(android.os.Bundle bundle) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				android.os.Bundle _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((bundle != null)) {
						_data.writeInt(1);
						bundle.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_sendBillingRequest, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = android.os.Bundle.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		static final int TRANSACTION_sendBillingRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public android.os.Bundle sendBillingRequest(android.os.Bundle bundle) throws android.os.RemoteException;
}
