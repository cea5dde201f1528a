package c.b.a.a.w;

/**
 * Adds no members to its parent type.
 */
public class d extends c.b.a.a.n.e.a_2 {
}
