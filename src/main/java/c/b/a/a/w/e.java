package c.b.a.a.w;

/**
 * Adds no members to its parent type.
 */
public class e extends c.b.a.a.n.b_2 {
}
