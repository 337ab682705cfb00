/*
 * Finds a fragment by its who string; an unknown who gives null, as HashMap.get does.
 */
package fragments;

import java.util.HashMap;

/** The fragments of a host, by their who. */
public final class FragmentStore extends HashMap<String, ManagedFragment> {
    public ManagedFragment findFragmentByWho(String who) {
        return get(who);
    }
}
