package com.selnero.doctor.twohundredseventy.activities;

/**
 * The documents home opened from a document notification: the same screen as NewDocumentMain.
 */
public class DocumentActivity extends NewDocumentMain {
}
