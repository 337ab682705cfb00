/*
 * Performs one call on a service client and completes the given task.
 */
package remote;

/** A call on a remote service client that completes a task. */
public interface RemoteCall {
    void accept(Object client, Object task);
}
