// Stand-in for ExoPlayer 2's extractor.DefaultExtractorsFactory (R8 name d.c.b.b.c1.e_2).
package d.c.b.b.c1;

/** Makes container extractors; nothing is parsed here, so it has no members. */
public class e_2 {
}
