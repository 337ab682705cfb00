package source;

/** Something that loads media. */
public interface LoadableUnit {
}
