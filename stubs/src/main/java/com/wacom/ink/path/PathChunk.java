// Stand-in for the Wacom ink PathChunk type (only held in lists by the app).
package com.wacom.ink.path;

public class PathChunk {
}
