package shk.book.versions;

/** The books on 1.13.1 (v1_13_R2): openBook, showAll and welcome, as in Book. */
public class V13R2 extends Book {
}
