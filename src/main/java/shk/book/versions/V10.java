package shk.book.versions;

/** The books on 1.10 (v1_10_R1): openBook, showAll and welcome, as in Book. */
public class V10 extends Book {
}
