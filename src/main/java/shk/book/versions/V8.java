package shk.book.versions;

/** The books on 1.8 (v1_8_R3): openBook, showAll and welcome, as in Book. */
public class V8 extends Book {
}
