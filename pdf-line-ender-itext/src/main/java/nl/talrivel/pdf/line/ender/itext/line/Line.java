package nl.talrivel.pdf.line.ender.itext.line;

/**
 * One text line of a page: its text, the X position where the text ends and the Y position of its middle.
 */
public class Line {

    private String text;

    private float lineEnd;

    private float lineHeight;

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public float getLineEnd() {
        return lineEnd;
    }

    public void setLineEnd(final float lineEnd) {
        this.lineEnd = lineEnd;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(final float lineHeight) {
        this.lineHeight = lineHeight;
    }

}
