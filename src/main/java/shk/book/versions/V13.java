package shk.book.versions;

/** The books on 1.13 (v1_13_R1): openBook, showAll and welcome, as in Book. */
public class V13 extends Book {
}
