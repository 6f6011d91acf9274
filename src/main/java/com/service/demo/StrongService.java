/*
 * Binder interface with two remote calls that take no arguments, startTask and stopTask, plus a
 * Stub that a service subclasses to receive them. The Stub registers itself under the descriptor
 * string. onTransact maps incoming transaction codes to those methods and checks the caller's
 * descriptor before each one.
 */
package com.service.demo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StrongService extends IInterface {
    void startTask() throws RemoteException;

    void stopTask() throws RemoteException;

    public static abstract class Stub extends Binder implements StrongService {


        public Stub() {
            this.attachInterface(this, "com.service.demo.StrongService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Code 1 runs stopTask and code 2 runs startTask, the reverse of their declaration
                // order, so a client proxy must send these same numbers.
                case 1:
                    data.enforceInterface("com.service.demo.StrongService");
                    this.stopTask();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.service.demo.StrongService");
                    this.startTask();
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    reply.writeString("com.service.demo.StrongService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
