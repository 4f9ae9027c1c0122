package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 包装器代理类 (WrapperProxy)
 *
 * 远程 Binder 服务的客户端代理，继承自 RemoteProxy，
 * 通过 Binder IPC 调用服务端并取回包装后的对象。
 */
public final class WrapperProxy extends RemoteProxy {

    /**
     * 包装器代理类的构造函数
     *
     * @param remote 远程服务的 Binder 对象
     * @param descriptor 远程接口的描述符
     * @param type 代理类型标识
     */
    public WrapperProxy(IBinder remote, String descriptor, byte type) {
        super(remote, descriptor, type);
    }

    /**
     * 通过远程调用创建包装对象
     *
     * @param objectWrapper 作为强引用 Binder 写入的对象
     * @param scope 随请求一起写入的参数
     * @return 服务端返回的包装对象；服务端未返回 Binder 时为 null
     *
     * @throws RemoteException 当 Binder 调用失败时抛出
     */
    public final WrappedObject createWrapper(WrapperBinder objectWrapper, ScopeListParcelable scope) throws RemoteException {
        // The write order is what the service reads: token, binder, presence flag, then scope.
        // scope must not be null.
        Parcel data = Parcel.obtain();
        /* 写入接口描述符，确保服务端能正确识别调用的服务类型 */
        data.writeInterfaceToken(this.descriptor);
        data.writeStrongBinder(objectWrapper);
        /* 标记后面跟着一个非空的 Parcelable */
        data.writeInt(1);
        scope.writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        try {
            /* 同步调用服务端的 2 号事务，获取包装后的对象 */
            remote.transact(2, data, reply, 0);
            /* 检查是否有异常需要传播 */
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            /* 回收资源并重新抛出异常 */
            reply.recycle();
            throw e;
        } finally {
            /* 回收 Parcel 对象，避免内存泄漏 */
            data.recycle();
        }
        /* 读取服务端返回的 Binder 对象 */
        IBinder binder = reply.readStrongBinder();
        WrappedObject result;
        if (binder == null) {
            result = null;
        } else {
            /* 同进程时直接使用本地对象，否则创建代理 */
            IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // The local object is used only if it is already a WrappedObject; otherwise the binder
            // is wrapped in a new proxy.
            result = local instanceof WrappedObject ? (WrappedObject) local
                    : new InterfaceProxy(binder, "com.google.android.gms.dynamic.IObjectWrapper", (byte) 1);
        }
        // The binder is read before recycling, because the reply's contents cannot be read after
        // recycle.
        reply.recycle();
        return result;
    }
}
