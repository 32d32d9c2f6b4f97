package shk.book.versions;

/** The books on 1.9.4 (v1_9_R2): openBook, showAll and welcome, as in Book. */
public class V9R2 extends Book {
}
