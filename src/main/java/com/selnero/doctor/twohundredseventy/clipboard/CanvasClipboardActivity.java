package com.selnero.doctor.twohundredseventy.clipboard;

/**
 * On-screen version of the clipboard page (AppGlobals.CanvasClipflag not 0): the same page as
 * LiveModeActivity, written on with a finger instead of the pen.
 */
public class CanvasClipboardActivity extends ClipboardPage {
}
