package unnamed;

/** The account accessor interface (IAccountAccessor), whether local or behind a proxy. */
public interface AccountAccessor extends RemoteInterface {
}
