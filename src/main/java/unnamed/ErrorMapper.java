package unnamed;

/** Maps what a step ended with (a value or an error) to the result the next step goes on with. */
public interface ErrorMapper {
    MappedResult map(Object value);
}
