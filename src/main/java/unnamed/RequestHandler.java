/*
 * A contract for handlers that test whether they accept a Request, process it into an int result,
 * can be reset, and take a RequestCallback.
 */
package unnamed;

public interface RequestHandler {
	void reset();

	boolean accepts(Request request);

    int process(Request request) throws ServiceException;

	void setCallback(RequestCallback callback);
}
