package com.lowagie.text.pdf.parser;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.CMapAwareDocumentFont;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.fonts.cmaps.CMap;

import java.lang.reflect.Field;
import java.util.List;

import nl.talrivel.pdf.line.ender.itext.line.Line;

/**
 * Collects the lines of a page. Text rendered at the same Y position as the previous text is added to the same line,
 * text at a different Y position starts a new line.
 */
public class NewLineExtractingProcessor extends PdfContentStreamProcessor {
    /**
     * the text of the current line
     */
    private StringBuffer result = null;

    private final List<Line> lines;

    /**
     * Creates a new text extraction renderer.
     */
    public NewLineExtractingProcessor(final List<Line> lines) {
        super();
        this.lines = lines;
        try {
            // super.textMatrix is private
            this.privateTextMatrixFromSuper = getClass().getSuperclass().getDeclaredField("textMatrix");
            this.privateTextMatrixFromSuper.setAccessible(true);
            this.privateToUnicodeCmap = CMapAwareDocumentFont.class.getDeclaredField("toUnicodeCmap");
            this.privateToUnicodeCmap.setAccessible(true);
        } catch (IllegalArgumentException | NoSuchFieldException | SecurityException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.lastTextLineMatrix = new Matrix();
        this.result = new StringBuffer();
    }

    private Field privateTextMatrixFromSuper;

    private Field privateToUnicodeCmap;

    private Matrix lastTextLineMatrix;

    private Line lastLine;

    /**
     * Adds some text to the current line, or starts a new line when the text is on a different Y position.
     *
     * @param string the text to add
     * @param endTextStringMatrix the text matrix at the end of the text
     */
    public void displayText(final String string, final Matrix endTextStringMatrix) {
        // Exact float comparison of the Y translation; text whose line matrix differs even
        // slightly in Y starts a new line.
        if (lastTextLineMatrix != null && lastTextLineMatrix.get(Matrix.I32) == getCurrentTextLineMatrix().get(Matrix.I32)) {
            // same line
            final int indexOf = lines.indexOf(lastLine);
            if (indexOf != -1) {
                lines.remove(indexOf);
            }
        } else {
            // New line
            this.result = new StringBuffer();

        }
        this.result.append(string);

        // end line
        lastLine = new Line();
        lastLine.setText(result.toString());

        final float descent = gs().font.getFontDescriptor(BaseFont.DESCENT, gs().fontSize);
        final float ascent = gs().font.getFontDescriptor(BaseFont.ASCENT, gs().fontSize);
        // Ascent 8 and descent -2 give 3, which is added to the baseline Y.
        final float middleY = (ascent + descent) / 2;
        lastLine.setLineEnd(endTextStringMatrix.get(Matrix.I31));
        lastLine.setLineHeight(endTextStringMatrix.get(Matrix.I32) + middleY);
        this.lines.add(lastLine);
        lastTextLineMatrix = getCurrentTextLineMatrix();

    }

    /**
     * Displays text.
     */
    public void displayPdfString(final PdfString pdfString, final float tj) {
        final String string = decode(pdfString);
        final float pdfStringWidth = getStringWidth(pdfString, string, tj);
        final Matrix endTextStringMatrix = new Matrix(pdfStringWidth, 0).multiply(getCurrentTextMatrix());
        try {
            // The superclass keeps textMatrix private; advancing it here makes the next string
            // start after this one.
            privateTextMatrixFromSuper.set(this, endTextStringMatrix);
        } catch (IllegalArgumentException | IllegalAccessException | SecurityException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        displayText(string, endTextStringMatrix);
    }

    public float getStringWidth(final PdfString string, final String decoded, final float tj) {
        final CMapAwareDocumentFont font = gs().font;
        final char charValues[] = decoded.toCharArray();

        float totalWidth = 0;
        float w = 0;

        try {
            CMap cmap = (CMap) privateToUnicodeCmap.get(gs().font);

            // With one-byte mappings each raw byte indexes the width table, and charValues[i]
            // assumes one decoded char per byte.
            if (cmap != null && cmap.hasOneByteMappings()) {
                int i = 0;
                for (final byte cc : string.getBytes()) {
                    // Java bytes are signed; masking maps byte -1 to index 255.
                    final int c = cc & 0xff;
                    w = font.getWidths()[c] / 1000f;
                    totalWidth += getSpacingWidth(tj, w, charValues[i]);
                    i++;
                }
            } else {
                for (int i = 0; i < charValues.length; i++) {
                    w = font.getWidth(charValues[i]) / 1000f;
                    totalWidth += getSpacingWidth(tj, w, charValues[i]);
                }
            }
        } catch (IllegalArgumentException | IllegalAccessException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return totalWidth;
    }

    private float getSpacingWidth(final float tj, final float width, final char aChar) {
        float wordSpacing = 0f;
        if (aChar == ' ') {
            wordSpacing += gs().wordSpacing;
        }
        // Width 0.5, tj 0, font size 10, no spacing and scaling 1 give 5.
        return ((width - (tj / 1000)) * gs().fontSize + gs().characterSpacing + wordSpacing) * gs().horizontalScaling;
    }

    private String decode(final PdfString string) {
        final byte[] bytes = string.getBytes();
        return gs().font.decode(bytes, 0, bytes.length);
    }

}
