/*
 * setResult completes the future; once it is complete, later calls leave the first result in
 * place.
 */
package tasks;

import java.util.concurrent.CompletableFuture;

/** A task that its producer completes. */
public final class TaskSource extends CompletableFuture<Object> {
    public void setResult(Object result) {
        complete(result);
    }
}
