// Stand-in for the editor library's mode enum (not served): PicEditorActivity starts in NONE.
package f.d.a.g.b.c;

public enum b {
    NONE
}
