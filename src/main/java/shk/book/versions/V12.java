package shk.book.versions;

/** The books on 1.12 (v1_12_R1): openBook, showAll and welcome, as in Book. */
public class V12 extends Book {
}
