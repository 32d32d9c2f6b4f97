package shk.book.versions;

/** The books on 1.11 (v1_11_R1): openBook, showAll and welcome, as in Book. */
public class V11 extends Book {
}
