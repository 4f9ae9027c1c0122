/*
 * Sends parcelables and binder calls through Android Parcels under Robolectric. copy writes a
 * parcelable and reads it back through its CREATOR, checking that every byte is consumed. call
 * frames a transaction as an interface token plus a presence flag and body for each argument, then
 * reads the reply's exception header. The tests cover field round trips, the keys a MediaFormat
 * parcel carries, AccountInfo equality, which codes the sign-in callbacks stub handles and how it
 * posts results, and a proxy that calls a service stub and turns its binder answer into an object.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.*;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelIpcTest {
    /**
     * Shared scope list: version 1, code 2, index 3, and the scopes a and b.
     */
    ScopeListParcelable scopes = new ScopeListParcelable(1, 2, 3, new Scope[] {new Scope("a"), new Scope("b")});

    static <T> T copy(Parcelable p, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound before the creator reads.
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        // No bytes left over proves the creator read exactly what writeToParcel wrote.
        assertEquals(0, parcel.dataAvail());
        return result;
    }

    // The token, then each argument behind its presence flag.
    static boolean call(Binder stub, String token, int code, Parcelable... args) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken(token);
        for (Parcelable p : args) {
            data.writeInt(p == null ? 0 : 1);
            if (p != null) p.writeToParcel(data, 0);
        }
        // transact returns false for codes the stub does not handle; only a handled call has
        // written a reply header.
        boolean handled = stub.transact(code, data, reply, 0);
        // Rethrows any exception the stub wrote into the reply.
        if (handled) reply.readException();
        return handled;
    }

    @Test
    public void safeParcelsReadBackThroughTheirCreators() {
        AccessorStub accessor = new AccessorStub();
        // The accessor binder comes back as the same object, and every other field comes back
        // intact.
        AccountInfo a = copy(new AccountInfo(7, accessor, scopes, true, false), AccountInfo.CREATOR);
        ScopeListParcelable s = a.scopes;
        assertEquals(List.of(7, accessor, true, false, 1, 2, 3), Arrays.asList(a.version, a.accountAccessorBinder,
                a.includeScopes, a.requiresAuth, s.version, s.code, s.index));
        assertArrayEquals(scopes.scopes, s.scopes);
        // A null accessor is carried as null, and the booleans keep their positions.
        AccountInfo b = copy(new AccountInfo(1, null, scopes, false, true), AccountInfo.CREATOR);
        assertEquals(Arrays.asList(null, true), Arrays.asList(b.accountAccessorBinder, b.requiresAuth));
        assertEquals("v", copy(new StringHolder("v"), StringHolder.CREATOR).value);
        StringListParcel l = copy(new StringListParcel("n", new ArrayList<>(List.of("x"))), StringListParcel.CREATOR);
        assertEquals(List.of(List.of("x"), "n"), List.of(l.values, l.name));
        // A null list reads back as null, not as an empty list.
        assertNull(copy(new StringListParcel("n", null), StringListParcel.CREATOR).values);
    }

    @Test
    public void mediaFormatCrossesWithOnlyItsListedKeys() {
        MediaFormat f = MediaFormat.createVideoFormat("video/avc", 640, 480);
        byte[] csd = {1, 2, 3};
        f.setByteBuffer("csd-0", ByteBuffer.wrap(csd));
        f.setString(MediaFormat.KEY_LANGUAGE, "en");
        // Only the listed keys cross: type, width, height and csd-0 arrive, but the language does
        // not.
        MediaFormat g = copy(new MediaFormatParcel(f), MediaFormatParcel.CREATOR).format;
        assertEquals(List.of("video/avc", 640, 480), List.of(g.getString("mime"), g.getInteger("width"), g.getInteger("height")));
        assertArrayEquals(csd, g.getByteBuffer("csd-0").array());
        assertFalse(g.containsKey(MediaFormat.KEY_LANGUAGE));
    }

    @Test
    public void accountInfoEqualityFollowsScopesAndAccessor() {
        AccessorStub accessor = new AccessorStub();
        AccountInfo a = new AccountInfo(1, accessor, scopes, true, true);
        // Version and the two booleans play no part in equality: these two differ in all three and
        // are still equal.
        assertEquals(a, new AccountInfo(2, accessor, scopes, false, false));
        // A different accessor, or different scopes, makes them unequal.
        assertNotEquals(a, new AccountInfo(1, new AccessorStub(), scopes, true, true));
        assertNotEquals(a, new AccountInfo(1, accessor, new ScopeListParcelable(1, 2, 3, null), true, true));
        // Two null accessors compare equal, but a null accessor against a set one does not.
        AccountInfo none = new AccountInfo(1, null, scopes, true, true);
        assertEquals(none, new AccountInfo(1, null, scopes, true, true));
        assertNotEquals(none, a);
    }

    @Test
    public void signInCallbacksAnswerTheirCodes() throws Exception {
        List<Object> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper());
        // The consumer records null if it is called off the handler's looper, so a non-null entry
        // shows the result was posted there.
        SignInCallbacks cb = new SignInCallbacks(h, r -> got.add(Looper.myLooper() == h.getLooper() ? r : null));
        String token = "com.google.android.gms.signin.internal.ISignInCallbacks";
        assertTrue(call(cb, token, 8, new SignInResponse()));
        // Code 8 only posts the result, which arrives after the main looper is idled.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.get(0) instanceof SignInResponse);
        // Codes 3, 4, 6, 7 and 9 are handled with their own arguments; codes 1, 2, 5 and 10 are
        // not.
        assertTrue(call(cb, token, 3, new ConnectionInfo(), new AccountInfo(1, null, scopes, true, true)));
        for (int code : new int[] {4, 6}) assertTrue(call(cb, token, code, Status.RESULT_SUCCESS));
        assertTrue(call(cb, token, 7, Status.RESULT_SUCCESS, null));
        assertTrue(call(cb, token, 9, new ConsentInfo()));
        for (int code : new int[] {1, 2, 5, 10}) assertFalse(call(cb, token, code));
        // A trailing argument that code 4 does not read is rejected with BadParcelableException.
        assertThrows(BadParcelableException.class, () -> call(cb, token, 4, Status.RESULT_SUCCESS, null));
        // A wrong interface token is refused with SecurityException before any handling.
        assertThrows(SecurityException.class, () -> call(cb, "other", 8, new SignInResponse()));
    }

    @Test
    public void createWrapperCallsTheServiceStubAndResolvesItsAnswer() throws Exception {
        IBinder[] answer = new IBinder[1];
        List<Object> seen = new ArrayList<>();
        // Stands for the Play services side: a BinderStub of variant 1.
        BinderStub service = new BinderStub("svc", (byte) 1) {
            @Override
            public boolean dispatch(int code, Parcel in, Parcel out) {
                // Records the code, the wrapper binder and the presence flag 1, then the second
                // scope from the scope list that follows.
                seen.addAll(List.of(code, in.readStrongBinder(), in.readInt()));
                seen.add(ScopeListParcelable.CREATOR.createFromParcel(in).scopes[1]);
                out.writeNoException();
                out.writeStrongBinder(answer[0]);
                return true;
            }
        };
        // Variants other than 0 reach dispatch only with the right token.
        assertThrows(SecurityException.class, () -> call(service, "x", 2));
        assertTrue(seen.isEmpty());
        // The proxy uses the same token "svc" and the same variant as the stub.
        WrapperProxy proxy = new WrapperProxy(service, "svc", (byte) 1);
        WrapperBinder wrapper = new WrapperBinder();
        answer[0] = wrapper;
        // An answer that is a WrapperBinder comes back as that same object.
        assertSame(wrapper, proxy.createWrapper(wrapper, scopes));
        assertEquals(List.of(2, wrapper, 1, new Scope("b")), seen);
        answer[0] = new Binder();
        // Any other binder comes back wrapped in an InterfaceProxy whose remote is that binder.
        assertSame(answer[0], ((InterfaceProxy) proxy.createWrapper(wrapper, scopes)).remote);
        answer[0] = null;
        // A null answer gives null.
        assertNull(proxy.createWrapper(wrapper, scopes));
    }
}
