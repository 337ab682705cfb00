// Stand-in for the lifecycle library's Observer, which ships only as an Android archive that Maven
// puts on no class path; LifecycleOwner comes from the library's lifecycle-common jar.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
