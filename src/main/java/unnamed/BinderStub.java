package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Android Binder Stub 基类
 *
 * 该类继承自 android.os.Binder 并实现 android.os.IInterface，
 * 作为服务端的"骨架"接收客户端通过 Binder IPC 发送的请求。
 * 主要作用：
 * 1. 实现 IInterface 接口，标识该 Binder 对象提供的接口类型
 * 2. 重写跨进程事务处理逻辑，校验并分发客户端发送的请求
 * 3. 提供 asBinder() 方法，返回自身作为 IBinder 对象
 */
public abstract class BinderStub extends Binder implements IInterface {
    // 决定 onTransact 的处理方式：0 为登录回调，其余交给 dispatch()
    public final byte variant;

    /**
     * 创建一个服务端 Binder 骨架，并绑定到指定的接口描述符
     *
     * @param interfaceDescriptor 该 Binder 服务实现的接口描述字符串
     * @param type 处理方式标识
     */
    public BinderStub(String interfaceDescriptor, byte type) {
        super();
        this.variant = type; // 设置处理方式标识
        // Attaching makes queryLocalInterface with this descriptor return this object to callers
        // in the same process.
        attachInterface(this, interfaceDescriptor); // 绑定本地 Binder 对象与接口类型描述符
    }

    /**
     * 以登录回调方式（variant 为 0）创建，不绑定接口描述符
     */
    public BinderStub() {
        // attachInterface is not called here, so no local interface is registered.
        super();
        this.variant = 0;
    }

    /**
     * 返回当前 BinderStub 实例的 IBinder 对象
     */
    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * 由子类覆写的 Binder 事务分发逻辑，默认不处理任何事务
     *
     * @param code 事务码
     * @param reader 包含客户端发送的参数的数据包
     * @param writer 用于写入返回结果的数据包
     * @return 是否处理了该事务
     */
    public boolean dispatch(int code, Parcel reader, Parcel writer) {
        return false;
    }
    /**
     * 重写 Binder 事务处理逻辑，接收并转发客户端的请求
     * 作用：
     * 1. 事务码大于 0xFFFFFF 时先交由父类处理
     * 2. 其余事务码校验接口描述符
     * 3. variant 为 0 时处理登录回调事务，否则调用 dispatch()
     * @param code 客户端请求的事务码
     * @param reader 客户端发送的请求数据包
     * @param writer 用于返回结果数据的响应包
     * @param flags 事务标志位
     * @return 是否处理了该事务
     * @throws RemoteException 当 Binder 通信异常时抛出
     */
    @Override
    public final boolean onTransact(int code, Parcel reader, Parcel writer, int flags) throws RemoteException {
        switch (variant) {
            case 0: {
                // Codes above 0xFFFFFF are Binder's system transactions. One the base class does
                // not handle falls into the switch below, where no case matches, so false is
                // returned.
                if (code > 0xFFFFFF) {
                    if (super.onTransact(code, reader, writer, flags)) {
                        return true;
                    }
                } else {
                    //如果code在0x00FFFFFF以下，那么reader的header中interface token是
                    //getInterfaceDescriptor()，拿去和当前BinderStub的interface token
                    //做比较，不同就抛出异常。
                    reader.enforceInterface(getInterfaceDescriptor());
                }
                // Variant 0 requires the subclass to be SignInCallbacks, and anything else fails
                // here with ClassCastException.
                SignInCallbacks callbacks = (SignInCallbacks) this;
                // 读取请求参数；只有事务码 8 会把结果投递到回调的 Handler
                switch (code) {
                    // Codes 3, 4, 6, 7 and 9 read their arguments and drop them, yet still reply
                    // with no exception.
                    case 3:
                        ParcelUtil.readParcelable(reader, ConnectionInfo.CREATOR);
                        ParcelUtil.readParcelable(reader, AccountInfo.CREATOR);
                        ParcelUtil.ensureFullyRead(reader);
                        break;
                    case 4:
                        ParcelUtil.readParcelable(reader, Status.CREATOR);
                        ParcelUtil.ensureFullyRead(reader);
                        break;
                    case 6:
                        ParcelUtil.readParcelable(reader, Status.CREATOR);
                        ParcelUtil.ensureFullyRead(reader);
                        break;
                    case 7:
                        ParcelUtil.readParcelable(reader, Status.CREATOR);
                        ParcelUtil.readParcelable(reader, GoogleSignInAccount.CREATOR);
                        ParcelUtil.ensureFullyRead(reader);
                        break;
                    case 8:
                        SignInResponse response = (SignInResponse) ParcelUtil.readParcelable(reader, SignInResponse.CREATOR);
                        ParcelUtil.ensureFullyRead(reader);
                        // The response is handled on the handler's thread, not on the Binder
                        // thread that received it.
                        PostedTask task = new PostedTask(callbacks, response, (byte) 3, false);
                        callbacks.handler.post(task);
                        break;
                    case 9:
                        ParcelUtil.readParcelable(reader, ConsentInfo.CREATOR);
                        ParcelUtil.ensureFullyRead(reader);
                        break;
                    // Codes 1, 2, 5 and any unknown code are left unhandled.
                    default:
                        return false;
                }
                writer.writeNoException();
                return true;
            }
            default: {
                // Unlike variant 0, a system code the base class does not handle is passed on to
                // dispatch without the token check.
                if (code > 0xFFFFFF) {
                    if (super.onTransact(code, reader, writer, flags)) {
                        return true;
                    }
                } else {
                    //如果code在0x00FFFFFF以下，那么reader的header中interface token是
                    //getInterfaceDescriptor()，拿去和当前BinderStub的interface token
                    //做比较，不同就抛出异常。
                    reader.enforceInterface(getInterfaceDescriptor());
                }
                // Codes up to 0xFFFFFF reach dispatch only after the interface token has matched.
                return dispatch(code, reader, writer);
            }

        }
    }
}
