// Stand-in for the lifecycle library's lifecycle owner (type only).
package androidx.lifecycle;

public interface s_2 {
}
