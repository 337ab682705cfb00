package coroutines;

/** A continuation that a suspended call resumes. */
public interface Resumable {
}
