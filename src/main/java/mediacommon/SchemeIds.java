package mediacommon;

import java.util.UUID;

/** Protection scheme identifiers. */
public final class SchemeIds {
    /** The scheme used when none is named. */
    public static final UUID DEFAULT_UUID = new UUID(0L, 0L);
}
