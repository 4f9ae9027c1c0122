/*
 * Turns a ServiceError into a thrown ApiError that carries the status code, the message and the
 * original error as its cause. The method never returns normally.
 */
package unnamed;

public final class ServiceErrorMapper implements ErrorMapper {

	public static final ServiceErrorMapper INSTANCE = new ServiceErrorMapper();

	@Override
	public final MappedResult map(Object value) {
		ServiceError throwable = (ServiceError) value;
		throw new ApiError(throwable.status.code, throwable.getMessage(), throwable);
	}

}
