package shk.book.versions;

/** The books on 1.9 (v1_9_R1): openBook, showAll and welcome, as in Book. */
public class V9R1 extends Book {
}
