// Stand-in for the lifecycle library's observer.
package androidx.lifecycle;

public interface b0_2 {
    void j(Object value);
}
